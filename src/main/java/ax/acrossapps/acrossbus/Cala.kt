package ax.acrossapps.acrossbus

/**
 * One day of a bus's month: wkd is its weekday (0 = Sunday), grt the routes it ran that day.
 */
data class Cala(
    val wkd: Int,
    val entry: String,
    val day: String,
    val grt: String,
    val id: String
)
