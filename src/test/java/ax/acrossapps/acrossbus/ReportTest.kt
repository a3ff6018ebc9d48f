/*
 * Covers reporting from Main's search box: picking one of several matching buses in a dialog,
 * choosing a terminus state with directions on, and confirming a doubtful bus when no location is
 * known. It also covers the refusals for a locked account and an unknown fleet, and a tram report
 * checked against the server's rail JSON. Buses are typed as fleet@route and trams as fleet:route,
 * and after() runs before the resulting rows are read.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ReportTest : AppTest() {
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
        // The row is picked with a down and an up touch 50 ms apart at its centre, where x is
        // row.left plus half the row's width.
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
    fun atATerminusWithDirectionsOnTheTerminusChoicesAreOffered() {
        loggedIn("member1", "pass1")
        prefs.edit().putInt("provdir", 1).apply()
        located(22.2937, 114.1686) // at 尖沙咀碼頭, where 1A sets out
        val main = start<Main>()
        val row = type(main, "ATENU101@1A").getChildAt(0)
        // With directions on and the location at the terminus, dest2 shows the other end and gp1
        // offers four terminus states. Item 1, 尖沙咀碼頭 上客中, is then what appears in the report row.
        assertEquals("中秀茂坪", row.findViewById<TextView>(R.id.dest2).text.toString())
        row.findViewById<View>(R.id.gp1).performClick()
        val choices = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog)
        assertEquals(listOf("已抵達尾站 尖沙咀碼頭", "尖沙咀碼頭 上客中", "尖沙咀碼頭 待命中", "已從 尖沙咀碼頭 私走"), choices.items.map { it.toString() })
        choices.clickOnItem(1)
        after()
        assertEquals("ATENU101 TX1234 K-1A01 1A 📍 尖沙咀碼頭 上客中  尖沙咀碼頭↔中秀茂坪", rows(main.binding.recyclerView)[0])
    }

    @Test
    fun withoutLocationAnUnsureBusIsAskedFirst() {
        loggedIn("member1", "pass1")
        prefs.edit().putInt("provdir", 1).apply()
        val main = start<Main>()
        // Without a location the typed bus is doubted by a toast, and gp2 asks again in a dialog.
        // Only the positive button sends it, and the place in the resulting row is blank before 往.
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
        // member2 is locked and gets the refusal. member1 typing a fleet that matches nothing gets
        // the not-found toast instead.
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
        // The colon form reports a tram: fleet 121 on route 2.
        type(start<Main>(), "121:2")
        assertEquals("Trams/LRT Whereabouts sent.", toast())
        // Reads jsonRail.php from the core address to check the stored fields: fleet, route, an
        // empty runo, the name ending in a comma, and the location, where 114.1590 comes back as
        // 114.159.
        val rails = OkHttpClient().newCall(Request.Builder().url(app.getString(R.string.core) + "jsonRail.php").build()).execute().body!!.string()
        assertTrue(rails, rails.contains("\"fleet\":\"121\",\"route\":\"2\",\"runo\":\"\""))
        assertTrue(rails, rails.contains("\"names\":\"member1,\",\"lat\":\"22.2846\",\"lng\":\"114.159\""))
    }
}
