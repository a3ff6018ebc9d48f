/*
 * Recentres the map and adds a circle for a location. Unlike the other location handlers, it does
 * not stop on null.
 */
package ax.acrossapps.acrossbus

import android.location.Location

class OnMapReadyLocationHandler (private val main: Main): (Location?) -> Unit {
    override fun invoke(location: Location?) {
        val latitude = location?.latitude
        val longitude = location?.longitude

        // A null location reaches recenter and addcircle as null for both coordinates.
        main.recenter(latitude,longitude)
        main.addcircle(latitude,longitude)

    }
}
