/*
 * Holds thirteen string values as one immutable record, with data-class equality, copy and
 * toString.
 */
package ax.acrossapps.acrossbus

data class Innera(
    val color: String,
    val vinpre: String,
    val vinsuf: String,
    val first: String,
    val start: String,
    val retire: String,
    val engine: String,
    val gearbox: String,
    val body: String,
    val seating: String,
    val U: String,
    val L: String,
    val fac: String
)
