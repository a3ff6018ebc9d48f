/*
 * Immutable value record holding five string fields for one bus entry.
 */
package ax.acrossapps.acrossbus

data class BusWithAdvArray(
    val id: String,
    val fleet: String,
    val regno: String,
    val aid: String,
    val adc: String
)
