/*
 * Gson target for a response whose data array holds ad rows of three nullable strings.
 */
package ax.acrossapps.acrossbus

class AdList {
    class Results {
        val aid: String? = ""
        val ad_c: String? = ""
        val gfr : String? = ""
    }
    lateinit var data: Array<Results>
}
