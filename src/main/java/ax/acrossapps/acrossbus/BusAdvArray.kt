/*
 * Holds one record per row: its id, names, stage and comma-separated buses.
 */
package ax.acrossapps.acrossbus

data class BusAdvArray(
    val aid: String,
    val adc: String,
    val ade: String,
    val stage: String,
    val gr: String
)
