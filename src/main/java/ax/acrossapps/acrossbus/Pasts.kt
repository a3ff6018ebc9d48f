/*
 * Mirrors a nested JSON response: an array of Results, each holding text fields and its own array
 * of ETA entries.
 */
package ax.acrossapps.acrossbus

class Pasts {
    /**
     * Reading this before a parser assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var  data: Array<Results>
    class Results{
        val fleetreg=""
        val rt=""
        val lat=""
        val lng=""
        val mode=""
        val inbound=""
        val outbound=""
        val des=""
        lateinit  var eta: Array<ETA>
        class ETA{
            val bound=""
            val stop=""
            val line=""
            val lat=""
            val lng=""
            val bear=""
            val dest=""
            var seq=0
                private set
            val eta1=""
            val eta2=""
            val eta3=""
        }
    }
}
