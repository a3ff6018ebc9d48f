/*
 * Data rows, each holding a fleet, a route, a latitude and a longitude, all kept as text.
 */
package ax.acrossapps.acrossbus

class MTRobotCode {
    lateinit var data: Array<Results>

    class Results {
        val fleet: String = ""
        val route: String = ""
        val lat: String = ""
        val lng: String = ""
    }
}
