/*
 * Holds a data array of Results, each with an Int wkd and four text fields.
 */
package ax.acrossapps.acrossbus

class DelA
{
    lateinit var data: Array<Results>
    class Results
    {
        var wkd = 0
            private set
        val entry = ""
        val day = ""
        val grt = ""
        val id = ""
    }
}
