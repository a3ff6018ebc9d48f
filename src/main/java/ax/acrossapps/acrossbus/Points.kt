/*
 * Declares a plain value holder of strings plus one Int. The first four fields and `type` are
 * fixed at construction, and the rest can be changed later. As a data class it gets value-based
 * equals, hashCode, copy and componentN functions.
 */
package ax.acrossapps.acrossbus

data class Points(
        val posit: Int,
        val sid: String,
        val mode: String,
        val sc: String,
        var se: String,
        var co: String,
        var rmc: String,
        var time1: String,
        var time2: String,
        var time3: String,
        var timea: String,
        var timeb: String,
        var timec: String,
        var remark1: String,
        var remark2: String,
        var remark3: String,
        var stop1: String,
        var stop2: String,
        var lats: String,
        var lngs: String,
        var route: String,
        var bound: String,
        var svtype: String,
        var seq1: String,
        var seq2: String,
        val type: String
)
