package ax.acrossapps.acrossbus

import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

class NearbyTest : AppTest() {
    /** Settles again while [pending] holds: on a busy machine a call can take longer than one settle's quiet time. */

    @Test
    @Config(qualifiers = "h1200dp")
    fun theReportsNearABusAndTheMarkerOfItsOwn() {
        val a = start<Nearby>("title" to "ATENU101 (TX1234) @ 1A", "no" to "5001")
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)!!
        settle { rv.childCount < 4 }
        assertEquals(listOf(
            "ATENU101 (TX1234) 1A 2024-05-02 08:15 member1 📍 尖沙咀碼頭 往 中秀茂坪  尖沙咀碼頭↔中秀茂坪",
            "ATENU102 (TX2345) 1A 2024-05-02 08:05 0000 📍 旺角 往 尖沙咀碼頭  尖沙咀碼頭↔中秀茂坪",
            "ATENU102 (TX2345) 1A 2024-05-02 07:50 member1 尖沙咀碼頭↔中秀茂坪",
            "ATENU205 (UV5566) 1A 2024-05-02 17:20 1005 📍 九龍城 往 尖沙咀碼頭  尖沙咀碼頭↔中秀茂坪"), rows(rv))
        // its own report yellow, those within an hour cyan, the later one light blue
        val colours = (0 until rv.childCount).map { (rv.getChildAt(it).findViewById<LinearLayout>(R.id.bgs).background as ColorDrawable).color }
        assertEquals(listOf(0xFFFFFF80, 0xFF80FFFF, 0xFF80FFFF, 0xFFDDEEFF).map { it.toInt() }, colours)
        val marker = a.mMap.markers.single()
        assertEquals("2024-05-02 08:15", marker.title)
        assertEquals(listOf(22.2937, 114.1686, 16.0), a.mMap.camera.let { listOf(it.target.latitude, it.target.longitude, it.zoom.toDouble()) })
    }
}
