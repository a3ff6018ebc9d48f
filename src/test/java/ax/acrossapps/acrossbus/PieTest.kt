/*
 * Starts Pie and turns each entry of its chart's single data set into its label and integer value,
 * so the slices and counts per depot compare as plain strings.
 */
package ax.acrossapps.acrossbus

import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Test

class PieTest : AppTest() {
    @Test
    fun theChartHasASlicePerDepot() {
        val set = start<Pie>().findViewById<PieChart>(R.id.piechart).data.dataSet
        val slices = (0 until set.entryCount).map { set.getEntryForIndex(it).let { e -> "${e.label} ${e.value.toInt()}" } }
        assertEquals(listOf("C 3", "K 3", "L 1", "M 2", "T 1"), slices)
    }
}
