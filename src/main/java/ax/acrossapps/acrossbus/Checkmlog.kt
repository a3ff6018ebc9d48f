/*
 * Holds a data array of Results, each with lock and ip values.
 */
package ax.acrossapps.acrossbus

class Checkmlog {
    lateinit var data:Array<Results>
    class Results{
        val lock:Int=0
        val ip:String=""
    }
}
