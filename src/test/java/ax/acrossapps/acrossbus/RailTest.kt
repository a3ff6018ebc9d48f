/*
 * Checks Rail's list of tram and light-rail reports. A row click recentres the map on that report.
 * A long press shows a refusal toast for another member's row, or, once the dialog is confirmed,
 * removes the member's own row.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class RailTest : AppTest() {
    @Test
    fun rowsRecenterTheMapAndTheOwnerDeletes() {
        loggedIn("member1", "pass1")
        val rail = start<Rail>()
        val rv = rail.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("610 1101 元朗 2024-05-02 09:40 12", "3 120 北角 2024-05-02 08:12"), rows(rv))
        val map = map(rail)

        // Row 1 was reported at 22.2845, 114.1585, and the map centres on exactly that point.
        rv.getChildAt(1).performClick()
        assertEquals(22.2845, map.camera.target.latitude, 1e-9)
        assertEquals(114.1585, map.camera.target.longitude, 1e-9)

        rv.getChildAt(0).performLongClick()
        assertEquals("You have no rights to delete this whereabout.", toast())

        rv.getChildAt(1).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("610 1101 元朗 2024-05-02 09:40 12"), rows(rv))
    }
}
