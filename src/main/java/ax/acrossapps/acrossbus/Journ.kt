/*
 * Wraps an array of records with four string fields that start empty.
 */
package ax.acrossapps.acrossbus

class Journ {
    lateinit var data: Array<Results>

    class Results {
        val id = ""
        val fleetreg = ""
        val entry = ""
        val details = ""
    }
}
