/*
 * Holds a lateinit array of records, each carrying one mlog string.
 */
package ax.acrossapps.acrossbus

class AppCheckDup {
    lateinit var data : Array<Results>

    class Results{
        val mlog : String = ""
    }
}
