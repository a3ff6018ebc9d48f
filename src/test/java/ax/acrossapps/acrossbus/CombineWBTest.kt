/*
 * Tests combining two whereabouts of one bus as an admin. Each row tap opens a dialog with slots
 * "1" and "2". The combine button shows only once the two slots hold different rows. Combining
 * finishes the screen. A fresh screen for the same bus then finishes at once with a toast, since
 * nothing is left to combine.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class CombineWBTest : AppTest() {
    private fun combine(id: String) = start<CombineWB>("title" to "ATENU101 (TX1234)", "id" to id)

    /** Taps a whereabouts row and picks slot "1" (0) or "2" (1) in its dialog. */
    private fun pick(rv: RecyclerView, row: Int, slot: Int) {
        rv.getChildAt(row).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, slot, 0)
    }

    @Test
    fun twoWhereaboutsOfABusAreCombined() {
        loggedIn("admin", "admin123")
        val a = combine("20001")
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals(2, rv.childCount)
        val button = a.findViewById<View>(R.id.button3)
        // one whereabouts in both slots is no pair
        pick(rv, 0, 0)
        pick(rv, 0, 1)
        assertEquals(View.GONE, button.visibility)
        // Row 1 in slot 2 with row 0 in slot 1 forms a pair, so the button appears.
        pick(rv, 1, 1)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        settle()
        assertTrue(a.isFinishing)

        assertTrue(combine("20001").isFinishing)
        assertEquals("No whereabouts to combine", toast())
    }
}
