/*
 * Creates the messaging service under Robolectric and feeds it RemoteMessage objects. A message
 * without a notification posts nothing. One with a notification posts it using the notification
 * layout, the app title joined to the message body, and a channel whose sound is the raw chime
 * resource.
 */
package ax.acrossapps.acrossbus

import android.app.NotificationManager
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagingTest : AppTest() {
    /**
     * Builds a fresh service for each delivery; passing null gives a message with no notification
     * part.
     */
    private fun deliver(n: RemoteMessage.Notification?) =
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onMessageReceived(RemoteMessage(n))

    @Test
    fun aPushShowsItsBodyWithTheChime() {
        val manager = app.getSystemService(NotificationManager::class.java)
        deliver(null)
        assertEquals(0, shadowOf(manager).allNotifications.size)

        deliver(RemoteMessage.Notification("新車 ATENU101", "ATENU101 @ 1A"))
        // it stays in the shade with the message's body
        val n = shadowOf(manager).allNotifications.single()
        assertEquals(R.layout.notification, n.contentView.layoutId)
        assertEquals("ACROSS Bus Whereabouts ATENU101 @ 1A", texts(n.contentView.apply(app, null)))
        // its channel holds the sound on Android 8 and later
        assertEquals(Uri.parse("android.resource://ax.acrossapps.acrossbus/" + R.raw.chime), manager.getNotificationChannel(channelId).sound)
    }
}
