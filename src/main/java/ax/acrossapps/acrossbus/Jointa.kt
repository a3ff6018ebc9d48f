/*
 * Row data read by JointAdapter; of its ten string fields, only svkl can be reassigned.
 */
package ax.acrossapps.acrossbus

data class Jointa(
    val rt: String,
    val rtgp: String,
    val hk: String,
    val ratehk: String,
    val boundhk: String,
    val svhk: String,
    val kl: String,
    val ratekl: String,
    val boundkl: String,
    var svkl: String
)
