/*
 * Holds a data array of records whose fields are all strings; data must be assigned before it is
 * read, since lateinit throws otherwise.
 */
package ax.acrossapps.acrossbus

class Rails {
    lateinit var data: Array<Results>

    class Results{
        val fleet: String = ""
        val route: String = ""
        val runo: String = ""
        val des: String = ""
        val names: String = ""
        val lat: String = ""
        val lng: String = ""
        val vsid: String = ""

    }

}
