/*
 * Holds one vehicle entry as text, with coordinates parsed where they are used.
 */
package ax.acrossapps.acrossbus

data class Mapa(val color: String, val co: String, val fleetreg: String, val route: String, val rtgp: String, val time: String, val lat : String, val lng : String, val no : String,val des : String) {

}
