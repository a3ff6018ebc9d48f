@file:JvmName("MyFirebaseInstanceIDServiceKt")

package ax.acrossapps.acrossbus

/**
 * Shared by the builder and the channel; changing it creates a new channel with fresh settings.
 */
const val channelId = "ACROSS Noti"
 const val channelName = "ax.acrossapps.acrossbus"
