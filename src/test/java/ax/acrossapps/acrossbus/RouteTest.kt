/*
 * Exercises Route, which shows a route's stops with arrival times for the operator code in co, or
 * first lists route groups when bound is empty. shown() settles and then idles the main looper six
 * seconds so each row's 2.5 s rebuild has run. assertRow matches a row against a regex in which t
 * stands for an HH:MM time.
 */
package ax.acrossapps.acrossbus

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class RouteTest : AppTest() {
    /**
     * Two digits, a colon and two digits, such as 08:15.
     */
    private val t = "\\d\\d:\\d\\d"

    /** The rows once the ETA replies are in and each row's 2.5 s rebuild has run. */
    private fun shown(route: Route): kotlin.collections.List<String> {
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        return rows(route.findViewById(R.id.recyclerView))
    }

    private fun assertRow(pattern: String, row: String) = assertTrue(row, row.matches(Regex(pattern)))

    @Test
    fun aBoundShowsItsStopsWithKmbTimes() {
        val route = start<Route>("rtgp" to "101", "bound" to "O", "svtype" to "1", "route" to "1A", "dest" to "中秀茂坪", "co" to "K")
        val list = shown(route)
        assertEquals(5, list.size)
        assertRow("0 尖沙咀碼頭 $t Chung Sau Mau Ping", list[0])
        val rv = route.findViewById<RecyclerView>(R.id.recyclerView)
        // Clicking row 1 expands it with more times and the English stop name. Refresh reloads the
        // list, and row 0 again shows a single time.
        rv.getChildAt(1).performClick()
        assertRow("1 佐敦 $t Chung Sau Mau Ping Jordan $t Chung Sau Mau Ping $t Chung Sau Mau Ping", rows(rv)[1])

        route.findViewById<View>(R.id.refresh).performClick()
        assertRow("0 尖沙咀碼頭 $t Chung Sau Mau Ping", shown(route)[0])
    }

    @Test
    fun eachOperatorsTimesReachTheRows() {
        // Citybus
        assertRow("0 數碼港 $t", shown(start<Route>("rtgp" to "550", "bound" to "ISR-1", "svtype" to "I", "route" to "970", "dest" to "蘇屋", "co" to "C"))[0])
        // KMB and Citybus on one row: the KMB times show
        assertRow("0 觀塘\\(裕民坊\\) $t Kennedy Town", shown(start<Route>("rtgp" to "102", "bound" to "O", "svtype" to "1", "route" to "101", "dest" to "堅尼地城", "co" to "KC"))[0])
        // NLB
        assertRow("0 梅窩 $t 東涌", shown(start<Route>("rtgp" to "330", "bound" to "O", "svtype" to "1", "route" to "3M", "dest" to "東涌", "co" to "L"))[0])
        // MTR bus, with its keyed request
        assertRow("0 大埔墟站 $t", shown(start<Route>("rtgp" to "880", "bound" to "O", "svtype" to "1", "route" to "K12", "dest" to "八號花園", "co" to "T"))[0])
    }

    @Test
    fun withoutABoundTheRouteGroupsDecide() {
        // With bound empty, group 101 offers two directions, and picking row 1 loads that bound
        // and sets dest. Group 103 has a single direction and loads at once. Unknown group 999
        // only shows the etana toast.
        val picker = start<Route>("rtgp" to "101", "bound" to "", "co" to "K")
        val rv = picker.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("1A Chung Sau Mau Ping 06:00 - 23:30", "1A Star Ferry 05:45 - 23:15"), rows(rv))
        rv.getChildAt(1).performClick()
        assertRow("0 中秀茂坪 $t Star Ferry", shown(picker)[0])
        assertEquals("Star Ferry", picker.findViewById<TextView>(R.id.dest).text.toString())

        val one = start<Route>("rtgp" to "103", "bound" to "", "co" to "K")
        assertEquals(4, shown(one).size)
        assertEquals("紅磡站 (循環線)", one.findViewById<TextView>(R.id.dest).text.toString())

        start<Route>("rtgp" to "999", "bound" to "", "co" to "K")
        assertEquals(app.getString(R.string.etana), toast())
    }
}
