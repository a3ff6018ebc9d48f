/*
 * Gson model: a data array whose results each carry an integer success value.
 */
package ax.acrossapps.acrossbus

class Success {
    lateinit var data:Array<Results>
    class Results{
        var success = 0
        private set
    }
}
