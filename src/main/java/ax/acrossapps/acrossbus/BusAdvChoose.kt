/*
 * Holds one bus search result, together with the aid of the row it came from.
 */
package ax.acrossapps.acrossbus

data class BusAdvChoose(
    val values: String,
    val id: String,
    val fleet: String,
    val regno: String,
    val aid: String,
    val adc: String
)
