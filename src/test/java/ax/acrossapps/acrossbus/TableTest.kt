package ax.acrossapps.acrossbus

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1200dp")
class TableTest : AppTest() {
    /** Settles again while [pending] holds: on a busy machine a call can take longer than one settle's quiet time. */

    /** The fleet numbers of the listed buses. */
    private fun fleets(a: Table) = a.findViewById<RecyclerView>(R.id.recyclerView)!!.let { rv ->
        settle()
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.fleet).text.toString() }
    }

    private fun tap(chart: PieChart, x: Float, y: Float) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    @Test
    fun aFleetListWithItsDepotPieConfigFilterAndStar() {
        // as the route list opens it
        val a = start<Table>("type" to "T", "search" to "K1", "title" to "亞歷山大丹尼士 Enviro500 MMC 12米", "count" to "3", "color" to "FFA198", "exist" to "1")
        val chart = a.findViewById<PieChart>(R.id.piechart)!!
        settle { fleets(a).size < 3 || chart.data == null }
        assertEquals("亞歷山大丹尼士 Enviro500 MMC 12米", a.findViewById<TextView>(R.id.titles).text)
        assertEquals(listOf("ATENU101", "ATENU102", "ATENU205"), fleets(a))

        // two of its buses in service at depot K, one at L: a tap on the left of the pie is on L
        val set = chart.data.dataSet
        assertEquals(listOf("K 2", "L 1"), (0 until set.entryCount).map { set.getEntryForIndex(it).let { e -> "${e.label} ${e.value.toInt()}" } })
        tap(chart, chart.width / 2f - chart.height / 4f, chart.height / 2f)
        assertEquals("L", toast())
        assertEquals(listOf("ATENU205"), fleets(a))
        tap(chart, 1f, 1f)
        assertEquals(3, fleets(a).size)

        // the configurations of this list's buses
        a.findViewById<View>(R.id.cf2).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(3, dialog.listView.adapter.count)
        dialog.listView.performItemClick(null, 2, 0)
        assertEquals(listOf("ATENU101", "ATENU205"), fleets(a))
        assertEquals(true, a.findViewById<TextView>(R.id.textView11).text.contains("Wi-Fi"))

        val star = a.findViewById<View>(R.id.setlist)
        star.performClick()
        assertEquals("LK1,", prefs.getString("slists", ""))
        assertEquals("Added to Starred List", toast())
        star.performClick()
        assertEquals("", prefs.getString("slists", ""))
    }

    @Test
    fun withoutThePieTheOtherFiltersAndPages() {
        loggedIn("admin", "admin123")
        val a = start<Table>("type" to "T", "search" to "N1", "title" to "丹尼士三叉戟 12米 (新巴)", "count" to "1", "color" to "B0C4DE", "exist" to "0")
        settle { fleets(a).isEmpty() }
        assertEquals(View.GONE, a.findViewById<View>(R.id.piechart).visibility)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.page_a, R.id.page_b).map { a.findViewById<View>(it).visibility })
        assertEquals(listOf("5501"), fleets(a))
        // retired, it is out of the buses in service but among those with whereabouts
        a.findViewById<View>(R.id.cf10).performClick()
        assertEquals(listOf<String>(), fleets(a))
        assertEquals("服役中車輛", a.findViewById<TextView>(R.id.textView11).text)
        a.findViewById<View>(R.id.cf9).performClick()
        assertEquals(listOf("5501"), fleets(a))
        a.findViewById<View>(R.id.cf10).performClick()
        a.findViewById<View>(R.id.cf1).performClick()
        assertEquals(listOf("5501"), fleets(a))
        // the admin's combine opens from the fleet list too
        a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(8)
        assertEquals(CombineWB::class.java.name, next(a)!!.component!!.className)

        // ten page buttons at most, for a thousand buses and more
        val big = start<Table>("type" to "T", "search" to "N1", "title" to "x", "count" to "1000", "color" to "B0C4DE", "exist" to "0")
        assertEquals(View.VISIBLE, big.findViewById<View>(R.id.page_j).visibility)
    }
}
