/*
 * Turns each incoming cloud message into a system notification that opens HomeActivity.
 * onMessageReceived logs the message and hands it to sendNotification. sendNotification copies
 * routing fields from the data map into a NotificationHandler and publishes them through Utils. It
 * then loads the large icon with getLargeIcon, plays the default sound and posts the notification.
 * Errors are caught and logged through SentryLogcatAdapter, and onNewToken only logs the refreshed
 * token.
 */
package com.obvomex.app1.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.obvomex.app1.R
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.utililty.Utils
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.sentry.android.core.SentryLogcatAdapter

class CustomFirebaseService : FirebaseMessagingService() {

    /**
     * Glide's submit().get() blocks until the image is decoded. That works because Firebase calls
     * onMessageReceived off the main thread. A null url or any load failure falls back to the
     * round launcher icon, so the notification always gets a bitmap.
     */
    private fun getLargeIcon(url: Uri?): Bitmap {
        return if (url != null) {
            try {
                Glide.with(applicationContext)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()
            } catch (e: Exception) {
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
            }
        } else {
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        try {
            val notificationHandler = NotificationHandler()
            // A missing data key becomes an empty string, so the emptiness checks below never see
            // null. The "image" key is kept in rest_base.
            notificationHandler.item_title = remoteMessage.data["item_title"] ?: ""
            notificationHandler.item_id = remoteMessage.data["item_id"] ?: ""
            notificationHandler.slug = remoteMessage.data["slug"] ?: ""
            notificationHandler.item_type = remoteMessage.data["item_type"] ?: ""
            notificationHandler.web_view_url = remoteMessage.data["web_view_url"] ?: ""
            notificationHandler.post_type = remoteMessage.data["post_type"] ?: ""
            notificationHandler.rest_base = remoteMessage.data["image"] ?: ""

            // The intent carries no extras, so the payload reaches the app only through the Utils
            // fields set below.
            val intent = Intent(this, HomeActivity::class.java)

            // item_title and rest_base are not tested. A payload with only those keys sets
            // isFromNotification to false. Example: data {item_id: "42"} passes and stores the
            // handler in Utils.notificationData.
            if (notificationHandler.web_view_url.isNotEmpty() || notificationHandler.item_id.isNotEmpty() || notificationHandler.slug.isNotEmpty() || notificationHandler.post_type.isNotEmpty() || notificationHandler.item_type.isNotEmpty()) {
                Utils.isFromNotification = true
                Utils.notificationData = notificationHandler
            } else {
                Utils.isFromNotification = false
            }

            // With request code 0, every notification shares one PendingIntent. FLAG_IMMUTABLE is
            // required when targeting Android 12 or later.
            val pendingIntent = PendingIntent.getActivity(
                this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // These come from the notification block, not the data map, and any of them may be
            // null.
            val notificationTitle = remoteMessage.notification?.title
            val notificationBody = remoteMessage.notification?.body
            val image = remoteMessage.notification?.imageUrl
            val notificationChannelId = "my_channel_01"

            val notificationBuilder = NotificationCompat.Builder(
                applicationContext, notificationChannelId
            );
            notificationBuilder.setLargeIcon(
                if (image == null) BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
                else getLargeIcon(image)
            )
            notificationBuilder.setSmallIcon(R.drawable.obvomex_app_icon_white)
            notificationBuilder.setContentTitle(notificationTitle)
            notificationBuilder.setContentText(notificationBody)
            notificationBuilder.setSubText("")
            notificationBuilder.setContentIntent(pendingIntent)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setChannelId(notificationChannelId)


            //For playing and setting sound
            try {
                // The sound plays through a Ringtone, apart from the channel. A failure is only
                // printed, so the notification is still posted.
                val notification =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(
                    applicationContext, notification
                )
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Creating a channel with an existing id keeps that channel's importance. The channel
            // must exist before notify on Android 8 and later.
            val channel = NotificationChannel(
                notificationChannelId,
                "title",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationManager.createNotificationChannel(channel)
            // The id is the current time cut to 32 bits. Each message therefore gets its own
            // notification rather than replacing the last one, but two messages in the same
            // millisecond share an id.
            notificationManager.notify(
                System.currentTimeMillis().toInt(), /* ID of notification */
                notificationBuilder.build()
            )
        } catch (e: Exception) {
            SentryLogcatAdapter.e("Error", e.message.toString())
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        SentryLogcatAdapter.e("MessageNotification", remoteMessage.toString())
        SentryLogcatAdapter.e("MessageNotification", remoteMessage.notification?.body.toString())
        try {
            sendNotification(remoteMessage)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("Error", e.message.toString())
        }
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            SentryLogcatAdapter.e("Token", token)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("Error", e.message.toString())
        }
    }
}
