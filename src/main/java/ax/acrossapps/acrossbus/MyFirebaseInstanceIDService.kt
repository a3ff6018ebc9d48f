/*
 * Receives Firebase Cloud Messaging pushes and shows them as a notification with a custom layout.
 * When a message carries a notification payload, its body goes to genereatenotification under a
 * fixed title. That method builds the view from R.layout.notification and picks a sound by title.
 * It then creates the high-importance channel and posts the notification. New tokens are only
 * logged.
 */
@file:JvmName("MyFirebaseInstanceIDServiceKt")

package ax.acrossapps.acrossbus

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The same id names the channel and is passed to the builder, so both must stay equal for the
 * notification to post.
 */
const val channelId = "ACROSS Noti"
/**
 * This is the channel name users see in the system's notification settings.
 */
const val channelName = "ax.acrossapps.acrossbus"

class MyFirebaseInstanceIDService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Log.d("New_Token",token)

    }

    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages have no notification payload and produce nothing here.
        if(message.notification != null){
            //If the message contains a notification payload, show its body in a custom notification
            val titles = message.notification!!.title!!.takeLast(6)
            // The body must be non-null, because !! throws on null.
            genereatenotification("ACROSS Bus Whereabouts" , message.notification!!.body!!)
        }


    }

    /**
     * The title text in the view is fixed; only the des text varies.
     */
    fun getRemoteView(title:String,des:String) : RemoteViews {
        val remoteView = RemoteViews("ax.acrossapps.acrossbus" , R.layout.notification)
        remoteView.setTextViewText(R.id.titles , "ACROSS Bus Whereabouts")
        remoteView.setTextViewText(R.id.des , des)

        return remoteView
    }

    fun genereatenotification(title: String , des : String) {
        val intent = Intent(this, Main::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Only an exact match with "ACROSS Bus Whereabouts" gives the chime, and every other title
        // gives the bell; calls from onMessageReceived always pass this title.
        val alarmSound = if(title == "ACROSS Bus Whereabouts") {
            Uri.parse("android.resource://ax.acrossapps.acrossbus/" + R.raw.chime)
        }  else  {
            Uri.parse("android.resource://ax.acrossapps.acrossbus/" + R.raw.bell)
        }



        var builder : NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.birdtransparent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            builder.setContent(getRemoteView(title , des))

            // FLAG_ONE_SHOT lets the tap intent be used once, and CLEAR_TOP on the intent brings
            // an existing Main to the front.
            builder.setContentIntent(PendingIntent.getActivity(this , 0 , intent ,PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
            .setSound(alarmSound)

        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)


            .build()

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notificationChannel = NotificationChannel(channelId, channelName,
        NotificationManager.IMPORTANCE_HIGH
        ).apply {
            enableVibration(true)
        }

        // The channel carries the sound as well, and once a channel id exists, re-creating it
        // keeps the channel's original sound and importance.
        notificationChannel.setSound(alarmSound,audioAttributes)


        manager.createNotificationChannel(
            notificationChannel)

        // Id 0 is posted with the message's body and stays in the shade until it is tapped.
        manager.notify(0 , builder.build())
    }
}
