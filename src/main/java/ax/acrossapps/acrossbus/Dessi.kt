/*
 * Wraps a lateinit array of Results records, each with string fields posi, code and des.
 */
package ax.acrossapps.acrossbus

class Dessi() {
    lateinit var data: Array<Results>

    class Results() {
        val posi = ""
        val code = ""
        val des = ""
    }
}
