/*
 * Handles a location result for the my-location button. A null location only shows a toast.
 * Otherwise the map is cleared, recentred and marked with a circle, and runmap gets the
 * coordinates as strings.
 */
package ax.acrossapps.acrossbus

import android.location.Location
import android.widget.Toast

class MyLocationButtonHandler (private val main: Main): (Location?) -> Unit {
    override fun invoke(location: Location?) {
         if(location==null){
             Toast.makeText(main, "Cannot get location.", Toast.LENGTH_SHORT).show()
         }else{
             val latitude = location.latitude
             val longitude = location.longitude
             // Clearing comes first, so the circle added just below is not removed by this clear.
             main.mMap.clear()
             main.recenter(latitude,longitude)
             main.addcircle(latitude,longitude)
             main.runmap(latitude.toString(),longitude.toString())
         }

    }
}
