/*
 * Sorts Points in ascending order of posit using compareValues, nulls first.
 */
package ax.acrossapps.acrossbus

import java.util.Comparator

import kotlin.comparisons.compareValues

class PointPositionComparator: Comparator<Points> {

    override fun compare(o1: Points, o2: Points): Int = compareValues(o1.posit, o2.posit)

}
