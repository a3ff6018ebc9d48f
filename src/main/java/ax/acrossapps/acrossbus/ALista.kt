/*
 * Holds one list row of four string fields, of which AdAdapter shows ad_c and gfr.
 */
package ax.acrossapps.acrossbus

data class ALista (val id: String,
               val aid: String,
                    val ad_c: String,
                    val gfr : String
    )
