package ax.acrossapps.acrossbus

import org.robolectric.annotation.Config
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import standin.Host
import java.util.concurrent.TimeUnit

@Config(qualifiers = "h2000dp") // every bus of the feed on the screen
class MTRBusesTest : AppTest() {
    /** The screen once its feed, asked for two seconds after the start, is in (a JVM's first call can take seconds to leave). */
    private fun open(): MTRBuses = start<MTRBuses>().also { ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); Host.settle(3000) }


    @Test
    fun theFleetIsListedAndMarkedAndRefreshed() {
        located()
        val a = open()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        val shown = rows(rv)
        // the stand-in runs K12 every 10 minutes each way, 12 minutes a trip, with fleet 501-503 out and 504-506 back
        assertTrue(shown.toString(), shown.size in 2..4 && shown.all { it.matches(Regex("50[1-6] K12")) })
        assertEquals(shown.sorted(), shown)
        assertEquals(shown.map { it.replace(" ", "@") }, map(a).markers.map { it.title }.sorted())

        a.findViewById<View>(R.id.refreshs).performClick()
        settle()
        val again = rows(rv)
        assertTrue(again.toString(), again.isNotEmpty() && again.distinct() == again)
        // each bus once on the map, over the basemap
        assertEquals(again.map { it.replace(" ", "@") }, map(a).markers.map { it.title }.sorted())
        assertEquals(1, map(a).tileOverlays.size)
    }

    @Test
    fun withoutLocationTheBusesStillReachTheMap() {
        val a = open()
        assertTrue(map(a).markers.isNotEmpty())
    }
}
