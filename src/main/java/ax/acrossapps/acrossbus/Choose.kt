/*
 * Keeps an array of Results records in a late-initialized property. Every property of Results is
 * read-only and starts with the same default value.
 */
package ax.acrossapps.acrossbus

class Choose {

    class Results {

        val sure = ""
        val color = ""
        val fleetreg = ""
        val fleet = ""
        val regno = ""
        val depot = ""
        val sch = ""
        val route = ""
        val rtgp = ""
        val dir = ""
        val bus = ""
        val add = ""
        val lat = ""
        val lng = ""
        val time = ""
        val entry = ""
        val id = ""
        val seen = ""
        val aid = ""
        val outside = ""
        val display = ""
        val parea = ""
        val areas = ""
        val stime = ""
        val terminus = ""
        val distance = ""
    }

    /**
     * This must be assigned before it is first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data : Array<Results>
}
