/*
 * Models an arrival response whose data array holds per-stop entries with sequence, direction,
 * destination and remark text, and timestamps.
 */
package ax.acrossapps.acrossbus

class NWST {
    /**
     * Reading data before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>

    class Results {
        var eta_seq = 0
            private set
        val dest_tc: String = ""
        val dest_en: String = ""
        val dir: String = ""
        val eta: String = ""
        val rmk_tc: String = ""
        val rmk_en: String = ""
        val seq: String = ""
        val data_timestamp: String = ""

    }
}
