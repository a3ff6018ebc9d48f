/*
 * Holds an optional array of Results, each with two string fields that default to empty.
 */
package ax.acrossapps.acrossbus

class KMB {
    var response: Array<Results>? = null
    class Results {
        val t = ""
        val ex = ""
    }

}
