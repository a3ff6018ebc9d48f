/*
 * Immutable record of a route, bound, seq and stop with three time strings.
 */
package ax.acrossapps.acrossbus

data class PastETA(
    val route: String,
    val bound: String,
    val seq: String,
    val stop: String,
    val time1: String,
    val time2: String,
    val time3: String
)
