/*
 * Models a response whose `data` array of `Results` carries route strings; reading `data` before
 * it is assigned throws.
 */
package ax.acrossapps.acrossbus

class RG {
    lateinit var data: Array<Results>

    class Results {
        val rt: String = ""

        val rtgp: String = ""

        val aptc: String = ""
        val apte: String = ""
        val bptc: String = ""
        val bpte: String = ""
    }
}
