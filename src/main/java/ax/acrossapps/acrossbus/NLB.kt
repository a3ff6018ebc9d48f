/*
 * Models an arrival response with an optional array of entries, each holding an estimated time and
 * a route variant name.
 */
package ax.acrossapps.acrossbus

class NLB {
    var estimatedArrivals: Array<Results>? = null

    class Results {
        val estimatedArrivalTime: String = ""
        val routeVariantName: String = ""
    }
}
