/*
 * Holds an array of Results entries with sequence numbers, service type, destinations, dir, eta,
 * remarks and data_timestamp; the numeric fields are privately settable.
 */
package ax.acrossapps.acrossbus

class ETABus() {
    lateinit var data: Array<Results>

    class Results() {
        var eta_seq = 0
        private set
        var seq = 0
        private set
        var service_type = 0
            private set
        val dest_tc = ""
        val dest_en = ""
        val dir = ""
        val eta = ""
        val rmk_tc = ""
        val rmk_en = ""
        val data_timestamp = ""
    }
}
