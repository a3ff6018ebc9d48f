/*
 * Wraps a lateinit Results array, so reading data before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package ax.acrossapps.acrossbus

class Cal {
    lateinit var data: Array<Results>

    class Results {
        val entry = ""
        val day = ""
        var wkd = 0
            private set
        val grt = ""
        val id = ""
    }
}
