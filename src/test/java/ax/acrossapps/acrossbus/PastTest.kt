package ax.acrossapps.acrossbus

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PastTest : AppTest() {
    /** Settles again while [pending] holds: on a busy machine a call can take longer than one settle's quiet time. */

    private fun reportedWithLocationToday() =
        prefs.edit().putString("daywithloc", SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())).apply()


    @Test
    fun aBusEtaRecordsOnTheMapAndInTheList() {
        located()
        reportedWithLocationToday()
        // member1 saw the bus again at Jordan a quarter of an hour later
        val url = "https://bus-data.example/ab5/jsonAddYours2.php".toHttpUrl().newBuilder().addQueryParameter("mlog", "member1")
            .addQueryParameter("content", "20001@1A@20240502083000@📍 佐敦 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪@20240502@101")
            .addQueryParameter("lat", "22.3050").addQueryParameter("lng", "114.1716").build()
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()

        val a = start<Past>("no" to "5001")
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        settle { text(R.id.titlec).isEmpty() }
        val map = map(a)
        fun camera() = map.camera.let { listOf(it.target.latitude, it.target.longitude) }
        assertEquals("ATENU101 (TX1234)@1A", text(R.id.titlec))
        assertEquals("📍 佐敦 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪\n(2024-05-02 08:30)", text(R.id.desc))
        // both bounds' five stops, each with its line, and the bus
        assertEquals(11, map.markers.size)
        assertEquals(10, map.polylines.size)
        assertEquals("佐敦 往 中秀茂坪 08:30:00", map.markers[1].let { it.title + " " + it.snippet.trim() })
        assertEquals(listOf(22.3050, 114.1716), camera())
        // the list opens at the stop the bus is at
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        assertEquals(1, (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        rv.getChildAt(0).performClick()
        assertEquals(listOf(22.3049, 114.1717), camera())
        a.findViewById<View>(R.id.present).performClick()
        assertEquals(listOf(22.3050, 114.1716), camera())

        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.previous).visibility)
        a.findViewById<View>(R.id.next).performClick()
        settle { text(R.id.desc).contains("08:30") }
        assertEquals("📍 尖沙咀碼頭 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪\n(2024-05-02 08:15)", text(R.id.desc))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.previous).visibility)
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.next).visibility)
    }

    @Test
    fun notShownWithoutALocatedReportTodayAndClosedWithoutRecords() {
        located()
        val a = start<Past>("no" to "5001")
        assertEquals(app.getString(R.string.noteligible), toast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.normal).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tipson).visibility)

        reportedWithLocationToday()
        // a whereabouts reported without a place
        val b = start<Past>("no" to "5006")
        settle { !b.isFinishing }
        assertEquals("No Result to show.", toast())
        assertTrue(b.isFinishing)
    }
}
