/*
 * Holds an array of Results with thirteen string fields, color through fac, each starting empty.
 */
package ax.acrossapps.acrossbus

class Inner {
    class Results {
        val color: String = ""
        val vinpre: String = ""
        val vinsuf: String = ""
        val first: String = ""
        val start: String = ""
        val retire: String = ""
        val engine: String = ""
        val gearbox: String = ""
        val body: String = ""
        val seating: String = ""
        val U: String = ""
        val L: String = ""
        val fac: String = ""
    }

    /**
     * Reading data before it is assigned throws, since lateinit has no default.
     */
    lateinit var data: Array<Results>
}
