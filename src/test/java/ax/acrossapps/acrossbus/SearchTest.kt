/*
 * Tests Main's search box. A word finds its buses and then drives the submenus; a miss falls back
 * to the schedule search and then to the date box; the empty word and RAILS have special results.
 * A long press on submenu_d shows route groups whose rows toggle the custom route list, and a
 * place name moves the map. search() types a word and returns the row texts; tap() clicks a view
 * and returns the rows after settle().
 */
package ax.acrossapps.acrossbus

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.CalendarView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

class SearchTest : AppTest() {
    private fun search(main: Main, word: String) = rows(type(main, word))

    private fun shown(main: Main) = rows(main.findViewById<RecyclerView>(R.id.recyclerView))
    private fun title(main: Main) = main.binding.uasearching.text.toString()
    private fun tap(main: Main, id: Int) = run {
        main.findViewById<View>(id).performClick()
        settle()
        shown(main)
    }

    @Test
    fun aWordFindsItsBusesAndTheSubMenuGoesOn() {
        val main = start<Main>()
        assertTrue(search(main, "970")[0].startsWith("5501 HX1234 W- 970 冇行"))
        assertEquals("搜尋 970", title(main))
        // The adapter holds three items, although only the first row's text is asserted.
        assertEquals(3, main.binding.recyclerView.adapter!!.itemCount)
        // the fleet lists of the buses found
        assertEquals(listOf("80 亞歷山大丹尼士 Enviro500 MMC 12米 (城巴)", "55 丹尼士三叉戟 12米 (新巴)"), tap(main, R.id.submenu_b))
        // every bus seen on the route
        assertTrue(tap(main, R.id.submenu_f)[0].startsWith("8001 VG1234 C-970A1 970 📍 數碼港 往 蘇屋"))
        // the day's sightings, then another day from the calendar
        tap(main, R.id.submenu_d)
        // The date is chosen by calling the CalendarView's listener directly, reached by
        // reflection through mDelegate and mOnDateChangeListener. Months there are zero-based, so
        // 2023, 5, 20 becomes 20230620.
        main.binding.cals.performClick()
        val cal = ShadowDialog.getLatestDialog().findViewById<CalendarView>(R.id.calendarView)
        ReflectionHelpers.getField<CalendarView.OnDateChangeListener>(ReflectionHelpers.getField(cal, "mDelegate"), "mOnDateChangeListener")
            .onSelectedDayChange(cal, 2023, 5, 20)
        settle()
        assertEquals("20230620", main.binding.date.text.toString())
        assertTrue(shown(main)[0].startsWith("5501 HX1234 W- 970 冇行 (停放西區車廠) (2023-06-20 10:00)"))
    }

    @Test
    fun theBoxRetriesByScheduleAndKnowsItsWords() {
        val main = start<Main>()
        // no bus is 1A01: the schedule search finds it
        assertTrue(search(main, "1A01")[0].startsWith("ATENU101 TX1234 K-1A01"))
        assertTrue(title(main).startsWith("搜尋 1A01　平均車齡"))
        // nothing anywhere: the date box comes up
        assertEquals(listOf<String>(), search(main, "ZZZ"))
        assertEquals(View.VISIBLE, main.binding.cals.visibility)
        // An empty search shows a toast starting with the version, and RAILS starts the Rail
        // activity.
        search(main, "")
        assertTrue(toast()!!.startsWith("Version: "))
        search(main, "RAILS")
        assertEquals(Rail::class.java.name, next(main)!!.component!!.className)
    }

    @Test
    fun theRouteGroupsStayAfterTheLongPressAndARowTogglesTheCustomList() {
        val main = start<Main>()
        search(main, "970")
        val day = main.findViewById<View>(R.id.submenu_d)
        // A real long press: ACTION_DOWN, then the main looper idles past the long-press timeout
        // plus 200 ms so the long-press callback fires, then ACTION_UP.
        val t = SystemClock.uptimeMillis()
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        day.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        settle()
        assertEquals(listOf("970 蘇屋 So Uk 數碼港 Cyberport"), shown(main))
        val row = main.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.bg)
        row.performClick()
        // The first click stores the group as "1-550," in xbuffet and shows a toast; the second
        // click removes it and leaves an empty string.
        assertEquals("1-550,", prefs.getString("xbuffet", ""))
        assertEquals("路線 970 已加入自選路線", toast())
        row.performClick()
        assertEquals("", prefs.getString("xbuffet", ""))
    }

    @Test
    fun aPlaceMovesTheMapThere() {
        val main = start<Main>()
        // Searching a place and tapping submenu_e centres the map within 0.001 degrees of it,
        // draws one circle, and swaps the list to a MapAdapter that has rows.
        search(main, "Cyberport")
        tap(main, R.id.submenu_e)
        val at = main.mMap.camera.target
        assertEquals(22.2612, at.latitude, 0.001)
        assertEquals(114.1303, at.longitude, 0.001)
        assertEquals(1, main.mMap.circles.size)
        assertTrue(main.binding.recyclerView.adapter is MapAdapter)
        assertTrue(main.binding.recyclerView.adapter!!.itemCount > 0)
    }
}
