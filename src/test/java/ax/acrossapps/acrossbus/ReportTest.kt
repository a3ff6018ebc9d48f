package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ReportTest : AppTest() {
    private fun type(main: Main, word: String) = run {
        val query = main.findViewById<EditText>(R.id.query)
        query.setText(word)
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        main.findViewById<RecyclerView>(R.id.recyclerView)
    }

    /** After a report: the queue's 1 s check that opens my reports, and the ETA record's 2 s wait. */
    private fun after() {
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        settle()
    }

    @Test
    fun aMemberPicksOneOfTheBusesAndItIsReported() {
        loggedIn("member1", "pass1")
        located()
        val main = start<Main>()
        val rv = type(main, "ATENU10@1A")
        assertEquals("請選擇", main.binding.uasearching.text.toString())
        assertTrue(rows(rv).single().startsWith("ATENU10 @ 1A 尖沙咀碼頭↔中秀茂坪("))
        rv.getChildAt(0).findViewById<View>(R.id.chooseither).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        settle()
        assertTrue(rows(list)[1].startsWith("ATENU102 TX2345 1A"))
        val row = list.getChildAt(1)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals("ATENU102 (TX2345) @ 1A have been submitted", toast())
        after()
        assertEquals("我的回報", main.binding.uasearching.text.toString())
        assertEquals("ATENU102 TX2345 K-1A02 1A 尖沙咀碼頭↔中秀茂坪", rows(rv)[0])
        // the ETA record of the report: one entry a stop
        assertEquals(5, main.pasts.size)
    }

    @Test
    fun withTheRouteBothWaysTheChosenDirectionIsReported() {
        loggedIn("member1", "pass1")
        prefs.edit().putInt("provdir", 1).apply()
        located()
        val main = start<Main>()
        val rv = type(main, "ATENU101@1A")
        assertTrue(rows(rv).single().endsWith("1A 中秀茂坪 1A 尖沙咀碼頭"))
        rv.getChildAt(0).findViewById<View>(R.id.gp2).performClick()
        after()
        assertEquals("ATENU101 TX1234 K-1A01 1A 📍 尖沙咀碼頭 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪", rows(rv)[0])
    }

    @Test
    fun withoutLocationAnUnsureBusIsAskedFirst() {
        loggedIn("member1", "pass1")
        prefs.edit().putInt("provdir", 1).apply()
        val main = start<Main>()
        val rv = type(main, "8002@1A")
        assertEquals("你確定是8002 (VG2345) @ 1A？", toast())
        rv.getChildAt(0).findViewById<View>(R.id.gp2).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOf(ask).message.startsWith("你確定是8002 (VG2345) @ 1A?"))
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        after()
        assertTrue(rows(rv)[0].startsWith("8002 VG2345"))
        assertTrue(rows(rv)[0].endsWith("1A 📍  往 中秀茂坪  尖沙咀碼頭↔中秀茂坪"))
    }

    @Test
    fun aLockedMemberOrAnUnknownBusSendsNothing() {
        loggedIn("member2", "pass2")
        located()
        type(start<Main>(), "ATENU101@1A")
        assertEquals("Your account is temporarily locked. You are not allowed to report whereabouts.", toast())
        loggedIn("member1", "pass1")
        type(start<Main>(), "XYZ@1A")
        assertEquals("XYZ@1A not found", toast())
    }

    @Test
    fun aTramIsReported() {
        loggedIn("member1", "pass1")
        located(22.2846, 114.1590)
        type(start<Main>(), "121:2")
        assertEquals("Trams/LRT Whereabouts sent.", toast())
        val rails = OkHttpClient().newCall(Request.Builder().url(app.getString(R.string.core) + "jsonRail.php").build()).execute().body!!.string()
        assertTrue(rails, rails.contains("\"fleet\":\"121\",\"route\":\"2\",\"runo\":\"\""))
        assertTrue(rails, rails.contains("\"names\":\"member1,\",\"lat\":\"22.2846\",\"lng\":\"114.159\""))
    }
}
