/*
 * Holds one bus by id and route with its position, and only lng can change after creation.
 */
package ax.acrossapps.acrossbus

data class MTRBus(
    val bid: String,
    val route: String,
    val lat: Double,
    var lng: Double
)
