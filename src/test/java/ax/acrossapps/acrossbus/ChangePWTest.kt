/*
 * Tests the change-password form. A matching change stores the new password in "loginpw", toasts
 * and finishes, and Setting can then log in with that password. New passwords that differ, or a
 * wrong old password, leave the stored password as it was. submit() starts a fresh ChangePW for
 * each attempt and settles after the tap so the server's reply is shown.
 */
package ax.acrossapps.acrossbus

import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ChangePWTest : AppTest() {
    private fun submit(old: String, new: String, again: String = new): ChangePW {
        val c = start<ChangePW>()
        c.binding.oldpw.setText(old)
        c.binding.newpw.setText(new)
        c.binding.newpw2.setText(again)
        c.binding.submitpw.performClick()
        settle()
        return c
    }

    @Test
    fun theNewPasswordThenLogsIn() {
        loggedIn("member1", "pass1")
        val c = submit("pass1", "fresh1")
        assertEquals("member1", c.binding.mlog.text.toString())
        assertEquals("密碼已更改", toast())
        assertTrue(c.isFinishing)
        assertEquals("fresh1", prefs.getString("loginpw", ""))
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Clearing the preferences logs out, so the login that follows must succeed against the
        // server with fresh1.
        prefs.edit().clear().apply()
        val s = start<Setting>()
        s.binding.login.setText("member1")
        s.binding.password.setText("fresh1")
        s.binding.loginbutton.performClick()
        settle()
        // A successful login writes the name back to "loginame".
        assertEquals("member1", prefs.getString("loginame", ""))
    }

    @Test
    fun unmatchedNewPasswordsOrAWrongOldOneChangeNothing() {
        loggedIn("member1", "pass1")
        submit("pass1", "fresh1", "fresh2")
        assertEquals("兩次輸入的新密碼不相同", toast())
        val c = submit("pass0", "fresh1")
        assertEquals(app.getString(R.string.wrong), toast())
        // A wrong old password keeps the screen open, and after both failures "loginpw" still
        // holds pass1.
        assertFalse(c.isFinishing)
        assertEquals("pass1", prefs.getString("loginpw", ""))
    }
}
