/*
 * Checks how Main starts under different login and location states, and what each home submenu
 * lists. The first test sets a login, two ids in xyy and a location before start<Main>(), then
 * checks lock, the shown name, both notices, the window flags, the saved-bus list and the map. The
 * second starts with neither and grants location afterwards through onRequestPermissionsResult, so
 * the map is readied by the grant. tap() pairs the title with the row heads so each submenu is
 * checked in one assertion.
 */
package ax.acrossapps.acrossbus

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "w400dp-h2000dp")
class MainTest : AppTest() {
    /**
     * Takes each row's text up to its first space.
     */
    private fun fleets(main: Main) = rows(main.findViewById<RecyclerView>(R.id.recyclerView)).map { it.substringBefore(" ") }
    private fun tap(main: Main, id: Int): Pair<String, Any> {
        main.findViewById<View>(id).performClick()
        settle()
        return main.binding.uasearching.text.toString() to fleets(main)
    }

    @Test
    fun theStartChecksTheLoginShowsTheNoticeAndTheSavedBusesAndReadiesTheMap() {
        loggedIn("member1", "pass1")
        // With xyy holding two comma-ended ids, the start list titled 我的巴士 shows those two buses.
        prefs.edit().putString("xyy", "20007,20001,").apply()
        located()
        val main = start<Main>()
        // lock reads 0 with a login and 1 without, as the second test asserts.
        assertEquals(0, main.lock)
        assertEquals("member1", main.binding.mlog.text.toString())
        assertEquals("member1", prefs.getString("perm", ""))
        assertEquals(app.getString(R.string.addguide), main.binding.notice.text.toString())
        assertEquals("5月2日起 1A 線加密班次。請於行蹤頁核對車輛方向。", main.binding.noticetoall.text.toString())
        assertEquals(View.VISIBLE, main.binding.noticetoall.visibility)
        // FLAG_SECURE on the window keeps its content out of screenshots and non-secure displays.
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertEquals("我的巴士" to listOf("8001", "ATENU101"), main.binding.uasearching.text.toString() to fleets(main))
        assertTrue(main.mMap.isMyLocationEnabled)
        assertEquals(22.30, main.mMap.camera.target.latitude, 1e-9)
        assertEquals(Color.RED, main.mMap.circles.single().strokeColor)
    }

    @Test
    fun withoutALoginOrLocationItAsksAndReadiesTheMapOnceAllowed() {
        val main = start<Main>()
        assertEquals(1, main.lock)
        assertEquals("", main.binding.mlog.text.toString())
        assertEquals("Welcome to Busline 1.0", main.binding.notice.text.toString())
        assertEquals("", prefs.getString("perm", ""))
        assertFalse(main.mMap.isMyLocationEnabled)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        located()
        // The grant reuses the request code that was asked for, so Main takes it as the reply to
        // its own request. The location is set first, so the readied map draws one circle.
        main.onRequestPermissionsResult(asked.requestCode, arrayOf(asked.requestedPermissions[0]), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        assertTrue(main.mMap.isMyLocationEnabled)
        assertEquals(1, main.mMap.circles.size)
    }

    @Test
    fun theHomeSubMenuListsEachKindOfBus() {
        val main = start<Main>()
        assertEquals("精選巴士" to listOf("8001", "8002", "ATENU101", "ATENU102", "MCL12"), tap(main, R.id.submenu_b))
        assertEquals("新車" to listOf("8003"), tap(main, R.id.submenu_c))
        assertEquals("即將退役" to listOf("MCL12", "AVBWU301"), tap(main, R.id.submenu_d))
        assertEquals("兩地車牌" to listOf("ATENU205"), tap(main, R.id.submenu_e))
        assertEquals("已退役" to listOf("AVBWU302", "5501"), tap(main, R.id.submenu_f))
        assertEquals("失蹤巴士" to listOf("8003", "AVBWU301", "MCL15"), tap(main, R.id.submenu_g))
    }
}
