package ax.acrossapps.acrossbus

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationManager

/** Keeps what the app posts: the service cancels its notification right after posting it. */
@Implements(NotificationManager::class)
class PostedNotifications : ShadowNotificationManager() {
    @Implementation
    override fun notify(tag: String?, id: Int, notification: Notification) {
        posted += notification
        super.notify(tag, id, notification)
    }

    companion object { val posted = ArrayList<Notification>() }
}

@Config(shadows = [PostedNotifications::class])
class MessagingTest : AppTest() {
    private fun deliver(n: RemoteMessage.Notification?) =
        Robolectric.buildService(MyFirebaseInstanceIDService::class.java).create().get().onMessageReceived(RemoteMessage(n))

    @Test
    fun aPushShowsItsBodyWithTheChime() {
        PostedNotifications.posted.clear()
        deliver(null)
        assertEquals(0, PostedNotifications.posted.size)

        deliver(RemoteMessage.Notification("新車 ATENU101", "ATENU101 @ 1A"))
        val n = PostedNotifications.posted.single()
        assertEquals(R.layout.notification, n.contentView.layoutId)
        assertEquals("ACROSS Bus Whereabouts ATENU101 @ 1A", texts(n.contentView.apply(app, null)))
        // its channel holds the sound on Android 8 and later
        assertEquals(Uri.parse("android.resource://ax.acrossapps.acrossbus/" + R.raw.chime),
            app.getSystemService(NotificationManager::class.java).getNotificationChannel(channelId).sound)
    }
}
