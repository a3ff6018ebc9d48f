/*
 * Holds six read-only strings as one value with generated equality and copy.
 */
package ax.acrossapps.acrossbus

data class RGa(
  // 路線
  val rt: String,
  val rtgp: String,
  val aptc: String,
  val apte: String,
  val bptc: String,
  val bpte: String
)
