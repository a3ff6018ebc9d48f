/*
 * Gson model: data entries carrying today and total counts, mlog and remarks text.
 */
package ax.acrossapps.acrossbus

class TotalReport {
    lateinit var data:Array<Results>
    class Results{
        var today = 0
        private set
        var total = 0
        private set
        val mlog = ""
        val remarks = ""
    }
}
