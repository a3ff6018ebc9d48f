package ax.acrossapps.acrossbus

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PastTest : AppTest() {
    @Test
    fun aBusEtaRecordsFromTheMembersLocatedReportsOnTheMapAndInTheList() {
        loggedIn("member1", "pass1")
        prefs.edit().putInt("provloc", 1).apply()
        // member1 reports the bus at Jordan, sent straight away
        located(22.3050, 114.1716)
        val main = start<Main>()
        type(main, "ATENU101@1A")
        after()
        // the stand-in stamps a report to the second: the next one is later
        Thread.sleep(1000)
        // and then in Mong Kok with directions on, choosing the way it goes
        prefs.edit().putInt("provdir", 1).apply()
        located(22.3195, 114.1692)
        type(main, "ATENU101@1A").getChildAt(0).findViewById<View>(R.id.gp2).performClick()
        after()

        // the bus's row opens its records
        type(main, "ATENU101").getChildAt(0).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(4)
        // Past asks for the location, and shows the records without it too
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val a = start<Past>("no" to next(main)!!.getStringExtra("no")!!)
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        settle { text(R.id.titlec).isEmpty() }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.normal).visibility)
        val map = map(a)
        fun camera() = map.camera.let { listOf(it.target.latitude, it.target.longitude) }
        assertEquals("ATENU101 (TX1234)@1A", text(R.id.titlec))
        assertTrue(text(R.id.desc), text(R.id.desc).startsWith("📍 旺角 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪\n("))
        // both bounds' five stops, each with its line, and the bus
        assertEquals(11, map.markers.size)
        assertEquals(10, map.polylines.size)
        assertEquals("旺角 往 中秀茂坪", map.markers[2].title)
        assertTrue(map.markers[2].snippet, map.markers[2].snippet.trim().matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        assertEquals(listOf(22.3195, 114.1692), camera())
        // the list opens at the stop the bus is at
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals(2, (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        rv.getChildAt(0).performClick()
        assertEquals(listOf(22.3193, 114.1694), camera())
        a.findViewById<View>(R.id.present).performClick()
        assertEquals(listOf(22.3195, 114.1692), camera())

        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.previous).visibility)
        a.findViewById<View>(R.id.next).performClick()
        settle { text(R.id.desc).startsWith("📍") }
        assertTrue(text(R.id.desc), text(R.id.desc).startsWith("尖沙咀碼頭↔中秀茂坪\n("))
        assertEquals(listOf(22.3050, 114.1716), camera())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.previous).visibility)
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.next).visibility)

        // a whereabouts reported without a place
        val b = start<Past>("no" to "5006")
        settle { !b.isFinishing }
        assertEquals("No Result to show.", toast())
        assertTrue(b.isFinishing)
    }

    @Test
    fun notShownWithoutALocatedReportToday() {
        located()
        val a = start<Past>("no" to "5001")
        assertEquals(app.getString(R.string.noteligible), toast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.normal).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tipson).visibility)
    }
}
