/*
 * Mutable row for the route list; only route and hours stay fixed.
 */
package ax.acrossapps.acrossbus

data class RTGPa(
  val route: String,
  var rtgp: String,
  var svtype: String,
  var bound: String,
  var ptc: String,
  var pte: String,
  val hours: String
)
