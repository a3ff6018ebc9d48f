/*
 * Holds a lateinit array of records with string fields, coordinates kept as strings, and an
 * integer d settable only inside Results.
 */
package ax.acrossapps.acrossbus

class Approx {
    lateinit var data : Array<Results>

    class Results{
        val mlog : String = ""
        val fleetreg : String = ""
        val route : String = ""
        val time : String = ""
        val wb : String = ""
        var d = 0
            private set
        val lat : String = ""
        val lng : String = ""
    }
}
