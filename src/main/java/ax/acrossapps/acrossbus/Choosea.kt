/*
 * Holds one record of twenty-six read-only strings, with equality, hashing, copy and destructuring
 * generated from the constructor order.
 */
package ax.acrossapps.acrossbus

/**
 * Lat, lng and time are also non-null Strings, so numeric use needs parsing, and reordering
 * parameters changes what destructuring returns.
 */
data class Choosea(
    val sure: String,
    val color: String,
    val fleet: String,
    val regno: String,
    val depot: String,
    val sch: String,
    val route: String,
    val rtgp: String,
    val dir: String,
    val bus: String,
    val add: String,
    val lat: String,
    val lng: String,
    val time: String,
    val entry: String,
    val frs: String,
    val ids: String,
    val dps: String,
    val mlog: String,
    val outside: String,
    val words: String,
    val display: String,
    val parea: String,
    val areas: String,
    val stime: String,
    val terminus: String
)
