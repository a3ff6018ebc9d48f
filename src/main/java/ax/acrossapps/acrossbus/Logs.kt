/*
 * Holds an array of results, each made of success, mpass and remarks strings.
 */
package ax.acrossapps.acrossbus

class Logs {
    class Results {
        val success = ""
        val mpass = ""
        val remarks = ""
    }

    lateinit var data : Array<Results>
}
