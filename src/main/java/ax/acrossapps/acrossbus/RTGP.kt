/*
 * Wraps an array of Results records, each with seven string fields defaulting to empty.
 */
package ax.acrossapps.acrossbus

class RTGP {

  class Results {
    val route = ""
    val rtgp = ""
    val svtype = ""
    val bound = ""
    val ptc = ""
    val pte = ""
    val hours = ""
  }

  lateinit var data: Array<Results>

}
