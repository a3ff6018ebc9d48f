/*
 * Checks the Admin screen as a maintainer sees it. The deletion-report list is read first. Tapping
 * a report loads that member's name and their own whereabouts list. The test then checks the
 * intents that a row in that list and its advert icon start.
 */
package ax.acrossapps.acrossbus

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class AdminTest : AppTest() {
    @Test
    fun aDeletionReportShowsThatMembersWhereabouts() {
        loggedIn("maintainer", "maint123")
        val a = start<Admin>()
        val delist = a.findViewById<RecyclerView>(R.id.delist)
        assertEquals(listOf("8001 (VG1234) @ 970 by 0000  數碼港↔蘇屋 2024-04-30 10:00 2024-04-30 12:30"), rows(delist))

        // The tap fetches that member's records from the server, so settle() must run before mlog
        // and yourlist are read.
        delist.getChildAt(0).performClick()
        settle()
        assertEquals("0000", a.findViewById<TextView>(R.id.mlog).text.toString())
        val yours = a.findViewById<RecyclerView>(R.id.yourlist)
        assertEquals(listOf("ATENU102", "5501"), (0 until yours.childCount).map { yours.getChildAt(it).findViewById<TextView>(R.id.fleet).text.toString() })
        // that member's own row opens its amendment screen, its advert icon the advert record
        yours.getChildAt(1).performClick()
        assertEquals("5009", next(a)!!.getStringExtra("no"))
        // The advert icon answers a long press, not a tap.
        yours.getChildAt(1).findViewById<View>(R.id.adv).performLongClick()
        assertEquals("20006", next(a)!!.getStringExtra("id"))
    }
}
