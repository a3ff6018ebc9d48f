/*
 * Tests Journey for route 1A. It checks the title, a toast of the result count and one row per bus
 * and day. A row tap retitles the screen with that bus and puts one numbered marker per stop of
 * its day on the map. A regno search clears the box and lists that bus's day.
 */
package ax.acrossapps.acrossbus

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class JourneyTest : AppTest() {
    @Test
    fun aRouteListsEachBusDayAndARowTapFlagsItsPoints() {
        val a = start<Journey>("route" to "1A")
        assertEquals("Route 1A", a.findViewById<TextView>(R.id.titles).text.toString())
        assertEquals("5", toast())
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // ATENU205's day: 101 at 06:40, then 1A at 17:20
        assertEquals("202405 02 ATENU205 (UV5566) 101 114.2251 1A 114.1913", rows(rv)[0])

        rv.getChildAt(0).performClick()
        assertEquals("ATENU205 (UV5566)", a.findViewById<TextView>(R.id.titles).text.toString())
        assertEquals("2", toast())
        assertEquals(listOf("0. 101", "1. 1A"), map(a).markers.map { it.title })

        val query = a.findViewById<EditText>(R.id.query)
        // Lower-case "vg1234" still finds VG1234, so the search ignores case.
        query.setText("vg1234")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals("", query.text.toString())
        assertEquals(listOf("202405 02 8001 (VG1234) 970 114.1302"), rows(rv))
    }
}
