/*
 * Holds a lateinit array of records with gcmid, today and ip strings.
 */
package ax.acrossapps.acrossbus

class AppCheckin {
    lateinit var data : Array<Results>

    class Results{
        val gcmid : String = ""
        val today : String = ""
        val ip : String = ""
    }
}
