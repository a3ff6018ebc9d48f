/*
 * Immutable record of one bus row that YoursAdapter displays; rows decides which edit actions the
 * row gets.
 */
package ax.acrossapps.acrossbus

data class Youra(val color: String, val fleet: String, val regno: String, val cnreg: String, val moreg: String, val depotsch: String, val route: String, val wb: String, val adv: String, val time: String, val no: String, val rows: Int, val id: String)
