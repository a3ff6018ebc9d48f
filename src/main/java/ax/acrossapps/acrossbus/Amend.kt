/*
 * Gson target for the jsonAmendWB.php response: a data array of rows, each with an Int rows field
 * and seven nullable strings.
 */
package ax.acrossapps.acrossbus

class Amend {
    class Results {
        var rows: Int = 0
            private set
        val oid: String? = ""
        val no: String? = ""
        val name: String? = ""
        val date: String? = ""
        val startext: String? = ""
        val desc: String? = ""
        val gpc: String? = ""
    }
    lateinit var data: Array<Results>
}
