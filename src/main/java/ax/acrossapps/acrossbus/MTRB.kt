/*
 * Holds bus stops, each with a stop id and an optional array of buses. Each bus has arrival and
 * departure times, in seconds and as text, and an optional location.
 */
package ax.acrossapps.acrossbus

class MTRB {
    class Results {
        class Rs(){
            class BL (){
                var latitude = 0.0
                private set
                var longitude = 0.0
                private set
            }
            val arrivalTimeInSecond = ""

            val arrivalTimeText = ""
            val busId = ""
            var busLocation : BL? = null
            val departureTimeInSecond = ""
            val departureTimeText = ""
        }
        var bus : Array<Rs>? = null
        var busStopId = ""
    }
    var busStop : Array<Results>? = null
    var routeStatusTime = ""
}
