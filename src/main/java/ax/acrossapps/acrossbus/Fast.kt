/*
 * Holds an array of Results entries, each of string fields: color, fleet, regno, id, depotsch,
 * route, rtgp, ptc, pte and time.
 */
package ax.acrossapps.acrossbus

class Fast() {
    lateinit var data: Array<Results>

    class Results() {
        val color = ""
        val fleet = ""
        val regno = ""
        val id = ""
        val depotsch = ""
        val route = ""
        val rtgp = ""
        val ptc = ""
        val pte = ""
        val time = ""
    }
}
