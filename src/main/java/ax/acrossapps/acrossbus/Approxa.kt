/*
 * Holds one immutable record of eight values; only d is numeric, the rest are strings.
 */
package ax.acrossapps.acrossbus

data class Approxa (
    val mlog: String,
    val d: Int,
    val fleetreg: String,
    val route: String,
    val time: String,
    val wb: String,
    val lat: String,
    val lng: String
)
