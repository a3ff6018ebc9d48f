/*
 * Holds an array of Results whose wholebody and ad_c start empty.
 */
package ax.acrossapps.acrossbus

class GetAd {
    class Results {
        val wholebody: String = ""
        val ad_c: String = ""
    }

    lateinit var data: Array<Results>
}
