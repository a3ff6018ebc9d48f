/*
 * Holds an array of Results records that carry the same fields as Youra, with empty defaults and a
 * rows value only Results itself can change.
 */
package ax.acrossapps.acrossbus

class Yours {

	lateinit var data: Array<Results>
	class Results {
		var rows: Int = 0
			private set

		val color:String = ""
		val fleet:String = ""
		val regno:String = ""
		val cnreg:String = ""
		val moreg:String = ""
		val depotsch:String = ""
		val route:String = ""
		val wb:String = ""
		val adv:String = ""
		val time:String = ""
		val no:String = ""
		val id:String = ""
	}
}
