/*
 * Plain holder for an array of Results records whose string fields all default to empty.
 */
package ax.acrossapps.acrossbus

class Map {
	lateinit var data: Array<Results>
	class Results{
		val color = ""
		val co = ""
		val fleetreg = ""
		val route = ""
		val rtgp = ""
		val time = ""
		val lat = ""
		val lng = ""
		val no = ""
		val des = ""
	}
}
