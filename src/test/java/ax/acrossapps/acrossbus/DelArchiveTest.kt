/*
 * Starts DelArchive with a title extra and checks that the title view shows it and the list
 * adapter holds no items.
 */
package ax.acrossapps.acrossbus

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class DelArchiveTest : AppTest() {
    @Test
    fun itShowsItsTitleAndList() {
        val a = start<DelArchive>("title" to "刪除紀錄")
        assertEquals("刪除紀錄", a.findViewById<TextView>(R.id.titles).text.toString())
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
