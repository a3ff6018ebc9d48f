/*
 * Holds one record as fourteen strings; only lats and lngs can be reassigned after construction.
 */
package ax.acrossapps.acrossbus

data class Fasta(
    val color: String,
    val fleet: String,
    val regno: String,
    val id: String,
    val depotsch: String,
    val route: String,
    val rtgp: String,
    val ptc: String,
    val pte: String,
    val time: String,
    val mlog: String,
    var lats: String,
    var lngs: String,
    val word: String
)
