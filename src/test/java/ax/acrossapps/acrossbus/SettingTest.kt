/*
 * Robolectric tests for the Setting screen. Each test seeds shared preferences or a logged-in
 * member where the case needs one, then starts the activity and clicks views through its view
 * binding. It then checks what follows in shared preferences, the last toast, the activity's
 * result and finishing state, the next started intent, and the subscription records. The login and
 * logout clicks are followed by settle() before their effects are checked.
 */
package ax.acrossapps.acrossbus

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingTest : AppTest() {
    /**
     * Read on each access; it is the value expected under "fcm" after login and in the admin's
     * token toast.
     */
    private val token get() = FirebaseMessaging.getInstance().token.result

    @Before
    fun picasso() {
        // PicassoProvider hands Picasso its context, so it is set up before each test for the
        // activity's image loading.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** The stand-in's subscription records as "mlog id". */
    private fun subscribed() = subscriptions().map { it.substringBeforeLast(" ") }

    /**
     * Settles after the click so the login reply, saved preferences and toast are in place before
     * the caller checks them.
     */
    private fun logIn(s: Setting, name: String, pw: String) {
        s.binding.login.setText(name)
        s.binding.password.setText(pw)
        s.binding.loginbutton.performClick()
        settle()
    }

    @Test
    fun logInSavesTheMemberAndSubscribesTheSavedBuses() {
        // Two saved bus ids, each ending in a comma, so the count label reads "2" before any
        // login.
        prefs.edit().putString("xyy", "20002,20003,").apply()
        val s = start<Setting>()
        assertEquals("2", s.binding.totalstore.text.toString())
        logIn(s, "member1", "pass1")
        // The reply's mpass for member1 ("2") and the Firebase token are saved beside the typed
        // name and password.
        assertEquals(listOf("member1", "pass1", "2", token), listOf("loginame", "loginpw", "mpass", "fcm").map { prefs.getString(it, "") })
        assertEquals(app.getString(R.string.welcomes) + "member1", toast())
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        assertTrue(s.isFinishing)
        // containsAll leaves room for other members' records in the list.
        assertTrue(subscribed().containsAll(listOf("member1 20002", "member1 20003")))
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val s = start<Setting>()
        logIn(s, "member1", "pass2")
        assertEquals(app.getString(R.string.wrong), toast())
        // A refused login saves no name.
        assertEquals("", prefs.getString("loginame", ""))
        assertFalse(s.isFinishing)
    }

    @Test
    fun aMemberSeesTotalsChangesPasswordAndLogsOut() {
        // Already logged in, so the screen opens with the member's totals and the logout button.
        loggedIn("member1", "pass1")
        prefs.edit().putString("xyy", "20001,").apply()
        val s = start<Setting>()
        assertEquals("member1 8 0", listOf(s.binding.mlog, s.binding.totalreport, s.binding.totalreportoday).joinToString(" ") { it.text })
        // Hidden for member1, unlike for admin-demo in the last test.
        assertEquals(View.GONE, s.binding.mtrall.visibility)
        s.binding.changepw.performClick()
        assertEquals(ChangePW::class.java.name, next(s)!!.component!!.className)
        s.binding.logoutbutton.performClick()
        settle()
        // Logout empties name and password, resets mpass to "0" and keeps the name under "perm".
        assertEquals(listOf("", "", "0", "member1"), listOf("loginame", "loginpw", "mpass", "perm").map { prefs.getString(it, "") })
        assertFalse("member1 20001" in subscribed())
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
    }

    @Test
    fun theSwitchesKeepTheirChoices() {
        // the sound's is kept without the location permission too
        start<Setting>().binding.sounda.performClick()
        assertEquals(1, prefs.getInt("xsound", 0))
        // With location granted, the second instance's location and direction switches take
        // effect.
        located()
        val s = start<Setting>()
        s.binding.providelocation.performClick()
        s.binding.providedirection.performClick()
        s.binding.sounda.performClick()
        // Sound was already 1 from the first instance, so this third click turns it back to 0.
        assertEquals(listOf(1, 1, 0), listOf("provloc", "provdir", "xsound").map { prefs.getInt(it, 0) })
        s.binding.providelocation.performClick()
        // The default of 1 shows both keys were written as 0, not left unset: turning location off
        // also turns direction off.
        assertEquals(listOf(0, 0), listOf("provloc", "provdir").map { prefs.getInt(it, 1) })
        assertFalse(s.binding.providedirection.isChecked || s.binding.providedirection.isEnabled)
    }

    @Test
    fun rulesAndForgottenPasswordOpenInTheBrowser() {
        val s = start<Setting>()
        // Compares the whole intent URI, so action, scheme and address must all match.
        fun opens(page: String) = assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse(page)).toUri(0), next(s)!!.toUri(0))
        s.binding.version.performClick()
        opens("http://transit-app.example/rules.php")
        s.binding.forgetbutton.performClick()
        opens("https://transit-app.example/forget.php")
    }

    @Test
    fun adminDemoHasTheTokenAndMtrButtons() {
        loggedIn("admin-demo", "demo123")
        val s = start<Setting>()
        s.binding.token.performClick()
        // The token button toasts the same Firebase token.
        assertEquals(token, toast())
        s.binding.mtrall.performClick()
        assertEquals(MTRBuses::class.java.name, next(s)!!.component!!.className)
    }
}
