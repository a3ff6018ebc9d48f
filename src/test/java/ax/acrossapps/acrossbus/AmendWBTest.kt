/*
 * Exercises the amendment screen for one whereabouts number, opened with "title" and "no" extras.
 * It covers the screen's rows and the direction slot that sends a row and closes the screen. It
 * also covers the long-press delete that works for user 1005 and not member1, and the screen
 * closing itself when no rows come back. Each change is confirmed by starting a fresh screen and
 * reading its rows.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AmendWBTest : AppTest() {
    private fun amend() = start<AmendWB>("title" to "ATENU102 (TX2345) @ 1A", "no" to "5002")
    private fun rv(a: AmendWB) = a.findViewById<RecyclerView>(R.id.rv)

    @Test
    fun aSlotTapSendsTheRowWithThatDirection() {
        loggedIn("member1", "pass1")
        val a = amend()
        assertEquals("ATENU102 (TX2345) @ 1A", a.findViewById<TextView>(R.id.fleetregno).text.toString())
        val shown = rows(rv(a))
        assertEquals(2, shown.size)
        assertTrue(shown[1], shown[1].startsWith("2. 📍 旺角 往 尖沙咀碼頭  尖沙咀碼頭↔中秀茂坪 ") && shown[1].endsWith(" by 0000 中秀茂坪 尖沙咀碼頭"))
        // a row whose text has no direction yet sends nothing
        rv(a).getChildAt(0).findViewById<View>(R.id.bd1).performClick()
        assertFalse(a.isFinishing)

        // bd1 on row 2, which has a direction, finishes the screen. On reopening, the direction
        // reads 往 中秀茂坪, the first of the two terminals that end the row's text.
        rv(a).getChildAt(1).findViewById<View>(R.id.bd1).performClick()
        settle()
        assertTrue(a.isFinishing)
        assertTrue(rows(rv(amend()))[1].startsWith("2. 📍 旺角 往 中秀茂坪 "))
    }

    @Test
    fun only1005sLongPressDeletesARow() {
        loggedIn("member1", "pass1")
        val a = amend()
        rv(a).getChildAt(1).findViewById<View>(R.id.bg).performLongClick()
        assertNull(ShadowDialog.getLatestDialog())

        // The same activity is reused and loggedIn only rewrites preferences, so the screen reads
        // the login when the long press happens, not at start.
        loggedIn("1005", "pw1005")
        rv(a).getChildAt(1).findViewById<View>(R.id.bg).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(a.isFinishing)
        // After row 2 is deleted, only the row numbered "1." remains.
        assertEquals(listOf("1."), rows(rv(amend())).map { it.substringBefore(" ") })
    }

    @Test
    fun noRowsClosesTheScreen() {
        // A "no" of 9999 yields no rows, so the screen finishes during start() itself.
        assertTrue(start<AmendWB>("title" to "x", "no" to "9999").isFinishing)
    }
}
