/*
 * Drives a bus row's actions in Main's list and in a fleet Table. These are the tap dialog's
 * numbered items, the advert icon, and the fleet, route and regno links. It also covers login
 * through Setting, the Setting long-press menu for user 1005 and the recruitment button. Saved
 * buses live in the "xyy" preference, which saved() writes before Main starts. opened() checks the
 * class of the next started activity and returns its string extras in the order asked. api() calls
 * the server directly to confirm a change was stored. The tall screen qualifier lets every row the
 * tests reach be laid out.
 */
package ax.acrossapps.acrossbus

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@Config(qualifiers = "w400dp-h2000dp")
class BusRowTest : AppTest() {
    private fun row(a: Activity, i: Int = 0) = a.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(i)
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Taps row [i], picks [item] from the dialog that opens, then settles so any server call
     * finishes. As these tests use the items: 0 fleet list, 1 save or remove, 2 detail, 3 nearby,
     * 4 past, 5 share, 6 lock, 7 delete, 8 combine and 9 amend. Items 6 to 9 appear only for an
     * admin.
     */
    private fun choose(a: Activity, item: Int, i: Int = 0) {
        row(a, i).performClick()
        shadowOf(dialog()).clickOnItem(item)
        settle()
    }
    /**
     * Returns a List<String?> typed as Any, so assertEquals can compare it with listOf. With no
     * keys it is an empty list, and only the class is checked.
     */
    private fun opened(a: Activity, cls: Class<*>, vararg keys: String): Any {
        val intent = next(a)!!
        assertEquals(cls.name, intent.component!!.className)
        return keys.map { intent.getStringExtra(it) }
    }
    /**
     * saved("20002", "20011") stores "20002,20011,". The trailing comma is why split(",").size - 1
     * counts the ids.
     */
    private fun saved(vararg ids: String) = prefs.edit().putString("xyy", ids.joinToString("") { "$it," }).apply()
    /**
     * A blocking OkHttp call on the test thread to the R.string.core base URL plus [q], returning
     * the body text.
     */
    private fun api(q: String) = OkHttpClient().newCall(Request.Builder().url(app.getString(R.string.core) + q).build()).execute().body!!.string()

    @Test
    fun aSavedBusIsRemovedAndSavedAgainWithItsSubscription() {
        loggedIn("member1", "pass1")
        saved("20001")
        val main = start<Main>()
        // The token is stored under "fcm" so that the subscription written on saving carries it.
        // subscriptions() reads it back as "mlog id fcm".
        val token = FirebaseMessaging.getInstance().token.result
        prefs.edit().putString("fcm", token).apply()
        row(main).performClick()
        assertEquals("*ATENU101 (TX1234)", shadowOf(dialog()).title.toString())
        // A logged-in member without admin rights gets six items, and item 1 toggles saving.
        assertEquals(6, shadowOf(dialog()).items.size)
        shadowOf(dialog()).clickOnItem(1)
        settle()
        // Removing empties "xyy" and deletes the subscription on the server.
        assertEquals("ATENU101 (TX1234) 已從我的巴士移除" to "", toast() to prefs.getString("xyy", ""))
        assertEquals(listOf<String>(), subscriptions())
        // The same item now saves the bus again, restoring "20001," and a subscription with
        // member1, 20001 and the token.
        choose(main, 1)
        assertEquals("ATENU101 (TX1234) 已加入我的巴士" to "20001,", toast() to prefs.getString("xyy", ""))
        assertEquals(listOf("member1 20001 $token"), subscriptions())
    }

    @Test
    fun noMoreThanTwentyBusesAreSaved() {
        // The ids 30000 to 30019 fill all twenty places.
        saved(*Array(20) { "${30000 + it}" })
        val main = start<Main>()
        main.findViewById<View>(R.id.wholead).performClick()
        settle()
        // A 21st bus is refused with accept20, and "xyy" still holds 20 ids.
        choose(main, 1)
        assertEquals(app.getString(R.string.accept20), toast())
        assertEquals(20, prefs.getString("xyy", "")!!.split(",").size - 1)
    }

    @Test
    fun theRowOpensItsFleetListDetailNearbyPastAndShare() {
        saved("20002", "20011")
        val main = start<Main>()
        // Item 0 opens Table with type T, search K1, the model title and the count.
        choose(main, 0)
        assertEquals(listOf("T", "K1", "亞歷山大丹尼士 Enviro500 MMC 12米", "3"), opened(main, Table::class.java, "type", "search", "title", "count"))
        choose(main, 2)
        assertEquals(listOf("ATENU102 (TX2345)", "20002"), opened(main, Detail::class.java, "title", "id"))
        choose(main, 3)
        assertEquals(listOf("ATENU102 (TX2345) @ 1A", "5002"), opened(main, Nearby::class.java, "title", "no"))
        // Row 1 holds 20011, which has no whereabouts, so no Nearby screen opens and nowhereabouts
        // is toasted.
        choose(main, 3, 1)
        assertEquals(app.getString(R.string.nowhereabouts), toast())
        choose(main, 4)
        assertEquals("閣下未開啟位置及方向報告功能", toast())
        // Past opens only once the "provloc" preference is 1; before that a toast refuses.
        prefs.edit().putInt("provloc", 1).apply()
        choose(main, 4)
        assertEquals(listOf("5002"), opened(main, Past::class.java, "no"))
        choose(main, 5)
        val share = next(main)!!
        assertEquals(Intent.ACTION_SEND to "[AX] ATENU102 (TX2345) @ 1A", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anAdminLocksAReporterCombinesAmendsAndDeletes() {
        loggedIn("admin", "admin123")
        saved("20002")
        val main = start<Main>()
        // Item 6 opens the lock dialog. Its spinner offers member1 and 0000, and button2 locks the
        // chosen name.
        choose(main, 6)
        val lock = dialog()
        assertEquals("ATENU102 (TX2345) @ 1A", lock.findViewById<android.widget.TextView>(R.id.textView12).text.toString())
        val names = lock.findViewById<Spinner>(R.id.spinner2)
        assertEquals(listOf("member1", "0000"), (0 until names.count).map { names.getItemAtPosition(it) })
        // The looper is idled after setSelection so the spinner's posted selection callback runs
        // before button2 reads the choice.
        names.setSelection(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        lock.findViewById<Button>(R.id.button2).performClick()
        settle()
        assertTrue(api("jsonCheckmlog.php?mlog=0000").contains("\"lock\":1"))
        choose(main, 8)
        assertEquals(listOf("ATENU102 (TX2345)", "20002"), opened(main, CombineWB::class.java, "title", "id"))
        choose(main, 9)
        assertEquals(listOf("ATENU102 (TX2345) @ 1A", "5002"), opened(main, AmendWB::class.java, "title", "no"))
        // Item 7 asks for confirmation. After the positive button, the server returns an empty
        // data list for 20002.
        choose(main, 7)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("{\"data\":[]}", api("jsonMain2.php?type=C&id=20002"))
    }

    @Test
    fun theAdvertIconByRole() {
        saved("20001")
        val main = start<Main>()
        // With no login the long press only toasts noadvrights.
        row(main).findViewById<View>(R.id.adv).performLongClick()
        assertEquals(app.getString(R.string.noadvrights), toast())
        loggedIn("member1", "pass1")
        row(main).findViewById<View>(R.id.adv).performLongClick()
        val adv = dialog()
        // For member1 the dialog's switches show the bus's current cover: right and left on, rear
        // off.
        assertEquals(listOf(true, true, false), listOf(R.id.rightswitch, R.id.leftswitch, R.id.rearswitch).map { adv.findViewById<Switch>(it).isChecked })
        adv.findViewById<Switch>(R.id.rearswitch).performClick()
        adv.findViewById<Button>(R.id.button4).performClick()
        settle()
        assertEquals("已更新車身廣告覆蓋狀況", toast())
        // Turning rear on and saving changes the server's wholebody field for 20001 to "9".
        assertTrue(api("jsonGetInfo.php?id=20001").contains("\"wholebody\":\"9\""))
        loggedIn("admin", "admin123")
        // For an admin, the same long press opens AdUpdate with advert id 4 instead of the dialog.
        row(main).findViewById<View>(R.id.adv).performLongClick()
        assertEquals(listOf("ATENU101 (TX1234)", "20001", "4"), opened(main, AdUpdate::class.java, "title", "id", "aid"))
    }

    @Test
    fun theRegnoRouteAndFleetLinks() {
        loggedIn("admin", "admin123")
        saved("20007")
        val main = start<Main>()
        row(main).findViewById<View>(R.id.fleet).performClick()
        assertEquals(listOf("C1", "3"), opened(main, Table::class.java, "search", "count"))
        // A long press on the route opens Journey for 970. A plain tap instead searches Main's own
        // list, toasting and showing the query in uasearching.
        row(main).findViewById<View>(R.id.route).performLongClick()
        assertEquals(listOf("970"), opened(main, Journey::class.java, "route"))
        row(main).findViewById<View>(R.id.route).performClick()
        settle()
        assertEquals("搜尋970" to "搜尋 970", toast() to main.binding.uasearching.text.toString())
        // The 970 search lists fleets 5501, 8001 and 8003.
        assertEquals(listOf("5501", "8001", "8003"), rows(main.findViewById(R.id.recyclerView)).map { it.substringBefore(" ") })
        // Row 1's regno starts a search whose query shows as 1234.
        row(main, 1).findViewById<View>(R.id.regno).performClick()
        settle()
        assertEquals("You are searching 1234" to "搜尋 1234", toast() to main.binding.uasearching.text.toString())
    }

    @Test
    fun inAFleetListTheFleetAndItsChoiceOpenTheList() {
        // In a Table, the fleet link reopens Table for K2 with its title, and item 0 reopens it
        // for K2.
        val table = start<Table>("type" to "T", "search" to "K2", "title" to "富豪 B9TL 12米", "count" to "2", "color" to "FFD1A1", "exist" to "1")
        row(table).findViewById<View>(R.id.fleet).performClick()
        assertEquals(listOf("K2", "富豪 B9TL 12米"), opened(table, Table::class.java, "search", "title"))
        choose(table, 0)
        assertEquals(listOf("K2"), opened(table, Table::class.java, "search"))
    }

    @Test
    fun settingLogsInAndMainRestartsWithTheName() {
        val main = start<Main>()
        // Setting is built from the very intent Main sent, so its result can be handed back
        // through receiveResult as the system would.
        main.findViewById<View>(R.id.setting).performClick()
        val intent = next(main)!!
        val setting = Robolectric.buildActivity(Setting::class.java, intent).setup().get()
        setting.findViewById<EditText>(R.id.login).setText("member1")
        setting.findViewById<EditText>(R.id.password).setText("pass1")
        setting.findViewById<View>(R.id.loginbutton).performClick()
        settle()
        // With the result, Main shows member1, mvalue 2, lock 0 and the addguide notice, then
        // starts Main again.
        shadowOf(main).receiveResult(intent, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
        settle()
        assertEquals("member1" to 2, main.binding.mlog.text.toString() to main.mvalue)
        assertEquals(app.getString(R.string.addguide), main.binding.notice.text.toString())
        assertEquals(0, main.lock)
        assertEquals(Main::class.java.name, next(main)!!.component!!.className)
    }

    @Test
    fun theSettingLongPressFor1005() {
        loggedIn("member1", "pass1")
        val main = start<Main>()
        // For member1 the long press opens no dialog.
        main.binding.setting.performLongClick()
        assertNull(ShadowDialog.getLatestDialog())
        loggedIn("1005", "pw1005")
        saved("20006")
        main.binding.home.performClick()
        settle()
        main.binding.setting.performLongClick()
        // Item 0 opens Journey with no extras.
        shadowOf(dialog()).clickOnItem(0)
        assertEquals(listOf<String?>(), opened(main, Journey::class.java))
        main.binding.setting.performLongClick()
        // Item 1's copy dialog sends from 5001 to MCL15 and toasts the full jsoncopyJID.php URL.
        // Afterwards the server lists 尖沙咀碼頭 往 中秀茂坪 for bus 20011.
        shadowOf(dialog()).clickOnItem(1)
        val copy = dialog()
        copy.findViewById<EditText>(R.id.froms).setText("5001")
        copy.findViewById<EditText>(R.id.tos).setText("MCL15")
        copy.findViewById<Button>(R.id.button5).performClick()
        settle()
        assertEquals(app.getString(R.string.core) + "jsoncopyJID.php?from=5001&to=MCL15", toast())
        assertTrue(api("jsonMain2.php?type=C&id=20011").contains("尖沙咀碼頭 往 中秀茂坪"))
        main.binding.setting.performLongClick()
        // Item 2 first fills the list with nine items. Five seconds later only 5501 remains.
        shadowOf(dialog()).clickOnItem(2)
        settle()
        val rv = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(9, rv.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        settle()
        assertEquals(listOf("5501"), rows(rv).map { it.substringBefore(" ") })
    }

    @Test
    fun recruitmentOpensUnlessAMemberWasAlreadyHere() {
        located()
        start<Main>().also { it.findViewById<View>(R.id.recruits).performClick() }.let { assertEquals(listOf<String?>(), opened(it, Recruitment::class.java)) }
        // With member1 logged in, the first start still opens Recruitment. The second start toasts
        // the refusal and opens nothing.
        loggedIn("member1", "pass1")
        start<Main>().also { it.findViewById<View>(R.id.recruits).performClick() }.let { assertEquals(listOf<String?>(), opened(it, Recruitment::class.java)) }
        val again = start<Main>()
        again.findViewById<View>(R.id.recruits).performClick()
        assertEquals("You are not eligible to be our member.", toast())
        assertNull(next(again))
    }
}
