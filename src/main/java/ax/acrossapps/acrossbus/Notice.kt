/*
 * Data shape: a lateinit data array of Results, each holding desc.
 */
package ax.acrossapps.acrossbus

class Notice {
    lateinit var data:Array<Results>
    class Results{
        val desc:String=""
    }
}
