/*
 * Covers the advert list screen. Its rows are filtered by the query box. An add/edit dialog saves
 * an advert when its button is tapped. A second dialog searches for a bus and gives it an advert.
 * dialog() and type() act on the most recent AlertDialog, so they work on whichever dialog the
 * last action opened.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BusAdvTest : AppTest() {
    private fun rv(a: BusAdv) = a.findViewById<RecyclerView>(R.id.busadv_rv)
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun type(id: Int, text: String) = dialog().findViewById<EditText>(id).setText(text)

    @Test
    fun theAdvertsShowAndFilter() {
        val a = start<BusAdv>()
        // Each row joins its visible texts: the advert name, a bracketed stage when one is set,
        // then the fleet numbers carrying it.
        assertEquals(listOf("香港迪士尼樂園(2) ATENU102", "八達通 8002", "海洋公園(1)"), rows(rv(a)))
        // "Ocean" matches 海洋公園, so the filter also searches the English name that advnewe holds.
        a.findViewById<EditText>(R.id.busadv_query).setText("Ocean")
        settle()
        assertEquals(listOf("海洋公園(1)"), rows(rv(a)))
    }

    @Test
    fun anAdvertIsAddedAndEdited() {
        val a = start<BusAdv>()
        a.findViewById<View>(R.id.busadv_plus).performClick()
        type(R.id.advnewc, "維他奶")
        type(R.id.advnewe, "Vitasoy")
        type(R.id.advnewstage, "3")
        dialog().findViewById<TextView>(R.id.button).performClick()
        settle()
        // The new advert appears at index 3, after the three already listed, with its stage 3 in
        // brackets.
        assertEquals("維他奶(3)", rows(rv(a))[3])

        rv(a).getChildAt(0).performLongClick()
        assertEquals("Hong Kong Disneyland", dialog().findViewById<EditText>(R.id.advnewe).text.toString())
        // Clearing the stage and saving drops "(2)" from row 0, while its bus ATENU102 stays.
        type(R.id.advnewstage, "")
        dialog().findViewById<TextView>(R.id.button).performClick()
        settle()
        assertEquals("香港迪士尼樂園 ATENU102", rows(rv(a))[0])
    }

    @Test
    fun anAdvertIsGivenToABusFoundBySearch() {
        val a = start<BusAdv>()
        rv(a).getChildAt(2).performClick()
        val query = dialog().findViewById<EditText>(R.id.buschoose_query)
        query.setText("8001")
        // the reply comes after the dialog has drawn, as a phone's network is slower than a frame
        synchronized(Class.forName("standin.CoreApi")) {
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The search reply is handled only after the synchronized block ends; it lists bus 8001
        // for the typed query.
        settle()
        val found = dialog().findViewById<RecyclerView>(R.id.buschoose_rv)
        assertEquals(listOf("8001 VG1234 1. "), rows(found))

        found.getChildAt(0).performClick()
        // Choosing the bus toasts and finishes the screen at once. A new BusAdv then lists 8001
        // under 海洋公園, which shows the assignment reached the server.
        assertEquals("20007", toast())
        assertTrue(a.isFinishing)
        settle()
        assertEquals("海洋公園(1) 8001", rows(rv(start<BusAdv>()))[2])
    }
}
