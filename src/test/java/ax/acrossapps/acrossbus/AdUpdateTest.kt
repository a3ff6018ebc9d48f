/*
 * Drives the AdUpdate screen under Robolectric for three buses. Each test opens the screen with an
 * id, a title and an aid extra, then checks what it loads, computes and saves. The save tests open
 * a second screen once the first finishes and read back what was stored. ticks reads the door,
 * stair and rear boxes in that order, and the expected lists follow it.
 */
package ax.acrossapps.acrossbus

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdUpdateTest : AppTest() {
    private fun adUpdate(id: String, aid: String) = start<AdUpdate>("id" to id, "title" to "x", "aid" to aid)
    private fun AdUpdate.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun AdUpdate.ticks() = listOf(R.id.door, R.id.stair, R.id.rear).map { findViewById<CompoundButton>(it).isChecked }

    @Test
    fun coverageStatusAndCheckDigitAreSaved() {
        loggedIn("admin", "admin123")
        val a = adUpdate("20001", "4")
        assertEquals("20160301", a.text(R.id.firstreg))
        assertEquals(listOf(true, true, false), a.ticks())
        // The aid extra and the output agree: the screen opened with 4 shows 4, and after rear is
        // ticked it shows 9, which a screen opened with aid 9 loads as all three boxes ticked.
        assertEquals("4", a.text(R.id.output))
        a.findViewById<View>(R.id.rear).performClick()
        assertEquals("9", a.text(R.id.output))
        a.findViewById<Spinner>(R.id.status).setSelection(3)
        // A Spinner reports a selection through a posted callback, so the main looper is idled
        // before stoutput and locks are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("R", a.text(R.id.stoutput))
        assertTrue(a.findViewById<CompoundButton>(R.id.locks).isChecked)
        // SCKF5A1B?GS123456: weighted sum 280, 280 % 11 = 5
        a.findViewById<View>(R.id.checkdigit).performClick()
        // The computed digit 5 fills the missing position in vinpre, and the coverage output stays
        // 9.
        assertEquals("SCKF5A1B5G S123456 9", "${a.text(R.id.vinpre)} ${a.text(R.id.vinsuf)} ${a.text(R.id.output)}")

        a.findViewById<View>(R.id.updatebutton).performClick()
        settle()
        assertEquals("已更新車身廣告覆蓋狀況", toast())
        assertTrue(a.isFinishing)
        // The reopened screen shows the saved vin prefix, status and first registration date.
        val b = adUpdate("20001", "9")
        assertEquals(listOf(true, true, true), b.ticks())
        assertEquals("SCKF5A1B5G R 20160301", "${b.text(R.id.vinpre)} ${b.text(R.id.stoutput)} ${b.text(R.id.firstreg)}")
    }

    @Test
    fun aFullBodyAdvertIsRemoved() {
        val a = adUpdate("20002", "123")
        // With aid 123 the screen starts by hiding the fulladv section and showing wholes in red.
        assertEquals(View.GONE, a.findViewById<View>(R.id.fulladv).visibility)
        assertEquals(Color.RED, a.findViewById<TextView>(R.id.wholes).currentTextColor)
        a.findViewById<View>(R.id.removefull).performClick()
        settle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fulladv).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.removefull).visibility)
        assertEquals("0", a.text(R.id.wholes))
        // then the boxes' coverage is saved, not the full-body mark
        a.findViewById<View>(R.id.door).performClick()
        a.findViewById<View>(R.id.updatebutton).performClick()
        settle()
        // With only the door box ticked, this save and the one in the next test both show 3.
        assertEquals("3", adUpdate("20002", "3").text(R.id.wholes))
    }

    @Test
    fun aBusWithNoAdvertRecordOpensAndSaves() {
        // An empty aid still opens the screen and loads the fleet number.
        val a = adUpdate("20004", "")
        assertEquals("AVBWU301", a.text(R.id.fleet))
        a.findViewById<View>(R.id.door).performClick()
        a.findViewById<View>(R.id.updatebutton).performClick()
        settle()
        assertEquals("3", adUpdate("20004", "3").text(R.id.wholes))
    }
}
