/*
 * Starts WebPage and checks that its WebView loads the route map page and that the close button
 * finishes the activity.
 */
package ax.acrossapps.acrossbus

import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebPageTest : AppTest() {
    @Test
    fun itLoadsTheRouteMapPageAndCloses() {
        val a = start<WebPage>()
        assertEquals("https://busmaps.example/mtrmap.php", shadowOf(a.findViewById<WebView>(R.id.webs)).lastLoadedUrl)
        a.findViewById<View>(R.id.closes).performClick()
        assertTrue(a.isFinishing)
    }
}
