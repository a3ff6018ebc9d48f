/*
 * Holds one report row for DelistAdapter, copied from server results.
 */
package ax.acrossapps.acrossbus

data class Delist(
    val mlog:String,
    val entry:String,
    val no:String,
    var info:String,
    var timereport:String,
    var timedel: String
)
