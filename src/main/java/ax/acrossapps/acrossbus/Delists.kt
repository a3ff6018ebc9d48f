/*
 * Gson target for the report endpoint's JSON: a data array of report records.
 */
package ax.acrossapps.acrossbus

class Delists {
    lateinit var data: Array<Results>
    class Results {
        val mlog:String = ""
        val entry:String = ""
        val no:String = ""
        val info:String = ""
        val timereport:String = ""
        val timedel: String = ""
    }
}
