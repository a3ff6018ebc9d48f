/*
 * Tests name registration on Recruitment. register() types a name, presses button7 and confirms
 * the dialog, and shown() reports which of notyet, haveprefer and uhvac are visible. A new name is
 * stored under xprefer and switches to haveprefer; a name in use leaves xprefer empty with a
 * toast; a logged-in member sees uhvac instead.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.google.firebase.messaging.FirebaseMessaging
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class RecruitmentTest : AppTest() {
    private fun register(r: Recruitment, name: String) {
        r.binding.prefers.setText(name)
        r.binding.button7.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun shown(r: Recruitment) = listOf(r.binding.notyet, r.binding.haveprefer, r.binding.uhvac).map { it.visibility == View.VISIBLE }

    @Test
    fun registersANameChecksInAndForgetsTheName() {
        val r = start<Recruitment>()
        // The fcm box shows the messaging token exactly as the library returns it.
        assertEquals(FirebaseMessaging.getInstance().token.result, r.binding.fcm.text.toString())
        assertEquals(listOf(true, false, false), shown(r))
        register(r, "newface")
        assertEquals("newface", prefs.getString("xprefer", ""))
        assertEquals(listOf(false, true, false), shown(r))
        r.binding.button6.performClick()
        settle()
        // ig0 shows the Hong Kong day of month after a check-in: "2024-05-02" gives "02".
        val day = LocalDate.now(ZoneId.of("Asia/Hong_Kong")).toString().substring(8)
        assertEquals("你已完成打卡 1 次 $day", "${r.binding.checkresults.text} ${r.binding.ig0.text}")
        // A second start reads the stored name and the check-in count back. button8 then sets
        // xprefer to an empty string rather than removing the key, since the "?" default is not
        // returned.
        val again = start<Recruitment>()
        assertEquals("newface 你已完成打卡 1 次", "${again.binding.textView20.text} ${again.binding.checkresults.text}")
        again.binding.button8.performClick()
        assertEquals("", prefs.getString("xprefer", "?"))
        assertEquals(listOf(true, false, false), shown(again))
    }

    @Test
    fun aNameInUseIsRefused() {
        val r = start<Recruitment>()
        register(r, "newbie")
        assertEquals("ID \"newbie\" is in use, please choose another one.", toast())
        assertEquals("", prefs.getString("xprefer", ""))
        assertEquals(listOf(true, false, false), shown(r))
    }

    @Test
    fun aMemberSeesUhvac() {
        loggedIn("member1", "pass1")
        val r = start<Recruitment>()
        assertEquals(listOf(false, false, true), shown(r))
        assertEquals("member1", prefs.getString("perm", ""))
    }
}
