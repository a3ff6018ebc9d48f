/*
 * Immutable bus record made of string fields plus one integer page. As a data class it gets value
 * equality, hashCode and copy from all its properties.
 */
package ax.acrossapps.acrossbus

data class Busa(
    val p: String,
    val co: String,
    val color: String,
    val id: String,
    val fleet: String,
    val regno: String,
    val cnreg: String,
    val moreg: String,
    val depotsch: String,
    val route: String,
    val rtgp: String,
    val no: String,
    val wb: String,
    val adv: String,
    val ades: String,
    val des: String,
    val count: String,
    val status: String,
    val first: String,
    val start: String,
    val retire: String,
    val page:Int,
    val post: String,
    val config: String
)
