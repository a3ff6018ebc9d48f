/*
 * Wraps an array of records whose read-only string fields all start empty.
 */
package ax.acrossapps.acrossbus

class Joint {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var data: Array<Results>

    class Results {
        val rt: String = ""
        val rtgp: String = ""
        val hk: String = ""
        val ratehk: String = ""
        val boundhk: String = ""
        val svhk: String = ""
        val kl: String = ""
        val ratekl: String = ""
        val boundkl: String = ""
        val svkl: String = ""
    }
}
