/*
 * Immutable record of one journey row: id, fleetreg, entry and comma-separated details.
 */
package ax.acrossapps.acrossbus

data class Journs(val id: String, val fleetreg: String, val entry: String, val details: String)
