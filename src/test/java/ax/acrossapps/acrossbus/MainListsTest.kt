/*
 * Drives Main's list screens through Robolectric on a tall 400 by 2000 dp screen. Each test taps
 * menu and submenu views, then checks the title text and the first word of each RecyclerView row.
 * Every test starts a fresh Main, sometimes after loggedIn or located, and reads rows only after
 * settle(), so each assertion sees the state the previous tap left. Row clicks and long presses
 * are checked through the activity they start via next(), the map's markers, camera and circles,
 * the toasts, or the confirming AlertDialog that yes() accepts.
 */
package ax.acrossapps.acrossbus

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The tall qualifier gives the RecyclerView room to lay out every row that a test indexes, because
 * a RecyclerView only creates child views for rows that fit on screen.
 */
@Config(qualifiers = "w400dp-h2000dp")
class MainListsTest : AppTest() {
    private fun rv(main: Main) = main.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Index i counts laid-out child views, not adapter positions, so it only reaches rows that are
     * on screen.
     */
    private fun row(main: Main, i: Int) = rv(main).getChildAt(i)
    private fun title(main: Main) = main.binding.uasearching.text.toString()
    /**
     * Keeps each row's text up to its first space, so a row beginning "ATENU101 (TX1234)" gives
     * "ATENU101".
     */
    private fun firsts(main: Main) = rows(rv(main)).map { it.substringBefore(" ") }
    /**
     * Returns the row heads so a test can assert a tap and its list in one line; the return type
     * is Any, and assertEquals still compares it with a List by equals.
     */
    private fun tap(main: Main, id: Int): Any {
        main.findViewById<View>(id).performClick()
        settle()
        return firsts(main)
    }
    /**
     * Expects the latest dialog to be an AlertDialog that is already showing, and confirms the
     * deletion that a preceding long press asked about.
     */
    private fun yes() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun wholeBodyAdvertsAndTheirCompanyFilter() {
        val main = start<Main>()
        assertEquals(listOf("8002", "ATENU102"), tap(main, R.id.wholead))
        assertEquals("全車身廣告", title(main))
        // The submenus filter the whole-body advert list: submenu_b keeps ATENU102, submenu_c
        // keeps 8002, submenu_e keeps neither, and submenu_a brings both back.
        assertEquals(listOf("ATENU102"), tap(main, R.id.submenu_b))
        assertEquals(listOf("8002"), tap(main, R.id.submenu_c))
        assertEquals(listOf<String>(), tap(main, R.id.submenu_e))
        assertEquals(listOf("8002", "ATENU102"), tap(main, R.id.submenu_a))
    }

    @Test
    fun customSightingsAreForMembersWithChosenRoutesAndTheCompanyListsFollow() {
        val main = start<Main>()
        // Before login, the sightings tap leaves the list empty and shows only the members-only
        // toast.
        assertEquals(listOf<String>(), tap(main, R.id.sights))
        assertEquals(app.getString(R.string.memberonly), toast())
        loggedIn("member1", "pass1")
        // Logged in but with no chosen routes saved, the tap only shows the sightbuffet toast.
        tap(main, R.id.sights)
        assertEquals(app.getString(R.string.sightbuffet), toast())
        // One comma-ended entry in xbuffet, in the same form SearchTest sees a route-group tap
        // write, is enough for the sightings list to fill.
        prefs.edit().putString("xbuffet", "1-101,").apply()
        assertEquals(listOf("ATENU205", "ATENU101", "ATENU102", "AVBWU301"), tap(main, R.id.sights))
        // After the sightings tap, submenu_c gives nine rows across every prefix, while d, e and h
        // each narrow the list to a subset.
        assertEquals(listOf("ATENU205", "501", "MCL12", "8001", "ATENU101", "ATENU102", "8002", "AVBWU301", "5501"), tap(main, R.id.submenu_c))
        assertEquals(listOf("ATENU205", "ATENU101", "ATENU102", "AVBWU301"), tap(main, R.id.submenu_d))
        assertEquals(listOf("8001", "8002"), tap(main, R.id.submenu_e))
        assertEquals(listOf("5501"), tap(main, R.id.submenu_h))
    }

    @Test
    fun busesNearAPointRecenterOrOpenNearby() {
        // The location is set before Main starts; after sights, submenu_b lists the buses around
        // it and shows the map layer.
        located()
        val main = start<Main>()
        tap(main, R.id.sights)
        assertEquals(listOf("AVBWU301", "ATENU101", "8002", "ATENU102"), tap(main, R.id.submenu_b))
        assertEquals(View.VISIBLE, main.binding.maplayer.visibility)
        // Row 1 stays on Main and leaves one marker titled fleet, plate and route, with the camera
        // at latitude 22.2937. Row 0 instead starts Nearby with that same title format and its
        // report number in "no".
        row(main, 1).performClick()
        assertEquals("ATENU101 (TX1234) @ 1A", main.mMap.markers.single().title)
        assertEquals(22.2937, main.mMap.camera.target.latitude, 1e-9)
        row(main, 0).performClick()
        val nearby = next(main)!!
        assertEquals(Nearby::class.java.name, nearby.component!!.className)
        assertEquals("AVBWU301 (PN7788) @ 1A" to "5010", nearby.getStringExtra("title") to nearby.getStringExtra("no"))
        // A map click rebuilds the list around the tapped point and moves the single circle there,
        // so the rows and the circle centre both follow the LatLng.
        main.mMap.click(LatLng(22.2615, 114.1302))
        settle()
        assertEquals(listOf("8001", "5501", "8002"), firsts(main))
        assertEquals(22.2615, main.mMap.circles.single().center.latitude, 1e-9)
    }

    @Test
    fun morrisAndTheTopTen() {
        val main = start<Main>()
        // A short tap on pig gives the Morris list and hides the submenu. A long press replaces it
        // with the top-ten list, whose full order is asserted.
        assertEquals(listOf("ATENU205"), tap(main, R.id.pig))
        assertEquals("Morris 名單" to View.GONE, title(main) to main.binding.submenu.visibility)
        main.binding.pig.performLongClick()
        settle()
        assertEquals("用家十選", title(main))
        assertEquals(listOf("ATENU101", "ATENU102", "ATENU205", "501", "5501", "8001", "8002", "AVBWU301", "MCL12"), firsts(main))
    }

    @Test
    fun routeListsFilterByCompanyAndARowOpensItsTable() {
        val main = start<Main>()
        // The route list is keyed by fleet prefix. submenu_a must restore all rows before the
        // click, because after submenu_f only one row exists and index 1 would be missing.
        assertEquals(listOf("ATENU", "AVBWU", "80", "MCL", "5", "55"), tap(main, R.id.list))
        assertEquals(listOf("ATENU", "AVBWU"), tap(main, R.id.submenu_b))
        assertEquals(listOf("5"), tap(main, R.id.submenu_f))
        tap(main, R.id.submenu_a)
        row(main, 1).performClick()
        // Row 1 is the AVBWU prefix. Its Table intent carries six string extras, read by mapping
        // the keys in order.
        val table = next(main)!!
        assertEquals(Table::class.java.name, table.component!!.className)
        assertEquals(listOf("T", "K2", "富豪 B9TL 12米", "2", "FFD1A1", "1"),
            listOf("type", "search", "title", "count", "color", "exist").map { table.getStringExtra(it) })
    }

    @Test
    fun jointRoutesAndThePendingChoicesKeptBehindTheLongPress() {
        loggedIn("member1", "pass1")
        val main = start<Main>()
        // A partial fleet typed with @route leaves a single choice row. It is saved so the test
        // can show that the long press on other brings back exactly the same rows.
        type(main, "ATENU10@1A")
        val choice = rows(rv(main))
        assertEquals(1, choice.size)
        // A short tap on other switches to the joint routes list and shows jointitle.
        tap(main, R.id.other)
        assertEquals("聯營路線" to View.VISIBLE, title(main) to main.binding.jointitle.visibility)
        assertEquals(listOf("101"), firsts(main))
        main.binding.other.performLongClick()
        settle()
        assertEquals("請選擇", title(main))
        assertEquals(choice, rows(rv(main)))
    }

    @Test
    fun tramsShowTheirMarkerAndOnlyTheReporterDeletes() {
        // Only the reporter may delete. Row 0 is someone else's and gets a refusal toast; row 1 is
        // confirmed and removed, and the final train tap shows the deletion held after a reload.
        loggedIn("member1", "pass1")
        val main = start<Main>()
        assertEquals(listOf("610", "3"), tap(main, R.id.train))
        assertEquals("輕鐵及電車", title(main))
        assertEquals(View.VISIBLE to View.VISIBLE, main.binding.lrtram.visibility to main.binding.maplayer.visibility)
        // Clicking a tram row narrows the list to that line, leaves one marker titled with the
        // tram number and centres the map on it.
        row(main, 1).performClick()
        settle()
        assertEquals(listOf("3"), firsts(main))
        assertEquals("120", main.mMap.markers.single().title)
        assertEquals(22.2845, main.mMap.camera.target.latitude, 1e-9)
        // Tapping train again restores both rows before the long presses.
        tap(main, R.id.train)
        row(main, 0).performLongClick()
        assertEquals("You have no rights to delete this whereabout.", toast())
        row(main, 1).performLongClick()
        yes()
        settle()
        assertEquals(listOf("610"), firsts(main))
        assertEquals(listOf("610"), tap(main, R.id.train))
    }

    @Test
    fun myReportsAmendDeleteAndSearch() {
        loggedIn("member1", "pass1")
        val main = start<Main>()
        // A long press on home opens the member's own reports. The two-second idle lets delayed
        // main-looper work run before the rows are read.
        main.binding.home.performLongClick()
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("我的回報", title(main))
        assertEquals(listOf("501", "MCL12", "8001", "ATENU101", "ATENU102", "ATENU205", "ATENU101", "AVBWU301"), firsts(main))
        // Row 0 is the member's own report and opens AmendWB. Row 4 belongs to someone else, so
        // clicking it only shows a refusal naming that bus.
        row(main, 0).performClick()
        val amend = next(main)!!
        assertEquals(AmendWB::class.java.name, amend.component!!.className)
        assertEquals("501 (UP1234) @ K12" to "5008", amend.getStringExtra("title") to amend.getStringExtra("no"))
        row(main, 4).performClick()
        assertEquals("You have no rights to delete ATENU102 (TX2345) @ 1A", toast())
        // Once the delete is confirmed, the 501 row is gone and MCL12 moves to the top.
        row(main, 0).performLongClick()
        yes()
        settle()
        assertEquals(app.getString(R.string.delwhere), toast())
        assertEquals("MCL12", firsts(main)[0])
        // Clicking a row's regno view searches its plate digits, here 1234, and titles the list
        // "搜尋 1234".
        row(main, 0).findViewById<TextView>(R.id.regno).performClick()
        settle()
        assertEquals("You are searching 1234" to "搜尋 1234", toast() to title(main))
        assertEquals(listOf("501", "5501", "8001", "ATENU101", "MCL12"), firsts(main))
        // Reopening the member's reports shows the deletion held: MCL12 still heads the list.
        main.binding.home.performLongClick()
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("MCL12", firsts(main)[0])
    }

    @Test
    fun noReportsGivesItsToastAndTheJointRoutes() {
        // An account with no reports gets the noreport toast and falls back to the joint routes
        // list.
        loggedIn("admin-demo", "demo123")
        val main = start<Main>()
        main.binding.home.performLongClick()
        settle()
        assertEquals(app.getString(R.string.noreport), toast())
        assertEquals("聯營路線" to View.VISIBLE, title(main) to main.binding.jointitle.visibility)
        assertEquals(listOf("101"), firsts(main))
    }
}
