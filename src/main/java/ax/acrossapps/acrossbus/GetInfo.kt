/*
 * Holds an array of Results, each with fifteen string fields that start empty.
 */
package ax.acrossapps.acrossbus

class GetInfo {
    class Results {
        val id: String = ""
        val co: String = ""
        val fleet: String = ""
        val regno: String = ""
        val depot: String = ""
        val sch: String = ""
        val status: String = ""
        val start: String = ""
        val newlivery: String = ""
        val reg: String = ""
        val retire: String = ""
        val vinpre: String = ""
        val vinsuf: String = ""
        val config: String = ""
        val wholebody: String = ""
    }

    /**
     * Reading data before it is assigned throws UninitializedPropertyAccessException, since
     * lateinit has no default.
     */
    lateinit var data: Array<Results>
}
