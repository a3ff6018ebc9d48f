/*
 * Gson target for the chart response; Pie reads each Results' total and xaxis.
 */
package ax.acrossapps.acrossbus

class Pies {
    lateinit var  data: Array<Results>
    class Results{
        var total = 0
            private set
        val xaxis=""
        val des=""
    }
}
