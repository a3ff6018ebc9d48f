/*
 * Tests the detail screen for bus 20001. It checks the specification card, both deck images and a
 * month calendar driven by a spinner and arrow buttons. A day tap lists that day's whereabouts.
 * The past-record list can be amended and deleted by 1005 but not by member1. Reads wait through
 * settle { ... }, which settles up to twenty more times while its condition still holds. The tall
 * qualifier lets all calendar cells be laid out.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1200dp")
class DetailTest : AppTest() {
    /** Settles again while [pending] holds: on a busy machine a call can take longer than one settle's quiet time. */

    private fun detail() = start<Detail>("id" to "20001", "title" to "ATENU101 (TX1234)")

    @Test
    fun theVehicleCardAndItsMonthCalendar() {
        val a = detail()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)!!
        val cal = a.findViewById<RecyclerView>(R.id.calendar)!!
        val spinner = a.findViewById<Spinner>(R.id.spinner)
        settle { rv.childCount == 0 || cal.childCount == 0 || a.findViewById<ImageView>(R.id.lowerdeck).drawable == null }
        assertEquals(listOf("SCKF5A1B3G S123456 2016-03-01 2016-04-15 Cummins ISL 8.9 Voith D864.6 Alexander Dennis H45/27D Falkirk"), rows(rv))
        assertNotNull(a.findViewById<ImageView>(R.id.upperdeck).drawable)
        assertNotNull(a.findViewById<ImageView>(R.id.lowerdeck).drawable)
        // this month, its first day under its weekday
        val days = java.time.YearMonth.now()
        assertEquals(days.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM")), spinner.selectedItem)
        // The calendar has one blank cell per weekday before day 1, counted from Sunday, then one
        // cell per day. dayOfWeek.value % 7 turns Sunday's 7 into 0, so a month starting on
        // Wednesday (3) with 31 days has 34 cells.
        assertEquals(days.atDay(1).dayOfWeek.value % 7 + days.lengthOfMonth(), cal.adapter!!.itemCount)

        // a.cal holds the spinner's month strings such as "202405". Selecting one reloads the
        // calendar from the server.
        spinner.setSelection(a.cal.indexOf("202405"))
        settle { rows(cal).getOrNull(4) != "2 1A" }
        // May 2024 starts on a Wednesday; the bus ran 1A on the 1st and the 2nd
        assertEquals(3 + 31, cal.adapter!!.itemCount)
        assertEquals(listOf("", "", "", "1 1A", "2 1A", "3"), rows(cal).take(6))
        // caleft steps back to April 2024, which starts on a Monday, so a single blank cell
        // precedes day 1.
        a.findViewById<View>(R.id.caleft).performClick()
        settle { rows(cal).getOrNull(1) != "1" }
        assertEquals("202404", spinner.selectedItem)
        assertEquals(listOf("", "1", "2"), rows(cal).take(3))
        a.findViewById<View>(R.id.calright).performClick()
        settle { rows(cal).getOrNull(4) != "2 1A" }
        assertEquals("202405", spinner.selectedItem)

        // Cell 4 is May 2nd. Tapping it fills recyclerView with that day's whereabouts in place of
        // the card, which is why the wait looks for the TX1234 row.
        cal.getChildAt(4).performClick()
        settle { !rows(rv).toString().contains("TX1234") }
        assertEquals(listOf("ATENU101 TX1234 K-1A01 1A 📍 尖沙咀碼頭 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪 (2024-05-02 08:15) 2016-03-01"), rows(rv))
    }

    @Test
    fun onlyTheOwnerAmendsAndDeletesAWhereabouts() {
        loggedIn("member1", "pass1")
        val m = detail()
        val rm = m.findViewById<RecyclerView>(R.id.recyclerView)!!
        // pastrecord loads the bus's past whereabouts into the same list.
        m.findViewById<View>(R.id.pastrecord).performClick()
        settle { !rows(rm).toString().contains("TX1234") }
        val row = rm.getChildAt(0)
        row.performClick()
        row.performLongClick()
        // For member1, neither a tap nor a long press on a row opens a screen or a dialog.
        assertNull(next(m))
        assertNull(ShadowDialog.getLatestDialog())

        loggedIn("1005", "pw1005")
        val a = detail()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)!!
        a.findViewById<View>(R.id.pastrecord).performClick()
        settle { rows(rv).size < 2 }
        // 1005 sees two whereabouts. A tap opens AmendWB with the title plus route and whereabouts
        // number 5001.
        assertEquals(2, rv.adapter!!.itemCount)
        rv.getChildAt(0).performClick()
        val amend = next(a)!!
        assertEquals(AmendWB::class.java.name, amend.component!!.className)
        assertEquals(listOf("ATENU101 (TX1234) @ 1A", "5001"), listOf(amend.getStringExtra("title"), amend.getStringExtra("no")))

        // The long press asks for confirmation. The wait is on the toast, and reloading the past
        // list leaves one row.
        rv.getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { toast() == null }
        assertEquals("已刪除此行蹤", toast())
        a.findViewById<View>(R.id.pastrecord).performClick()
        settle { rows(rv).size != 1 }
        assertEquals(1, rv.adapter!!.itemCount)
    }
}
