/*
 * Holds a lateinit array of Results with seven string fields; reading data before it is assigned
 * throws.
 */
package ax.acrossapps.acrossbus

class List {
    lateinit var data: Array<Results>
    class Results {
        val p = ""
        val co = ""
        val color = ""
        val prefix = ""
        val des = ""
        val count = ""
        val exist = ""
    }

}
