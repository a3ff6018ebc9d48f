/*
 * Holds an array of Results entries describing a route with its mode, company, two stops, their
 * bounds, service types and sequence numbers. Only lat and lng are mutable.
 */
package ax.acrossapps.acrossbus

class ETA_Route1(){
    lateinit var data: Array<Results>
    class Results() {
        val route = ""
        val mode = ""
        val sc = ""
        val se = ""
        val stop1 = ""
        val stop2 = ""
        val company = ""
        val bound1 = ""
        val bound2 = ""
        val svtype  = ""
        val sv2 = ""
        val seq1 = ""
        val seq2 = ""
        val type  = ""
        val sid = ""
        var lat = ""
        var lng = ""
    }
}
