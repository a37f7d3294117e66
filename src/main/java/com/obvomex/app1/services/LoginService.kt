/*
 * Runs as a foreground service that waits on a realtime socket for an admin token pushed to this
 * device, then stores it and opens AuthActivity. onStartCommand opens the socket through
 * setupSocket and then promotes the service to the foreground with a low-importance notification.
 * setupSocket connects a Pusher client and subscribes to a channel named from a fixed prefix and
 * the device's ANDROID_ID. It also binds one global listener that handles the token event.
 * Components that bind get the service object itself through MyLocalBinder.
 */
package com.obvomex.app1.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.obvomex.app1.R
import com.obvomex.app1.network.API
import com.obvomex.app1.network.models.pusherResponse.PusherResponse
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.utililty.EncryptedSharedPrefs
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import io.sentry.android.core.SentryLogcatAdapter

class LoginService : Service() {

    private val mBinder = MyLocalBinder()

    /**
     * Gives an in-process caller direct access to the service object; there is no cross-process
     * interface.
     */
    inner class MyLocalBinder : Binder() {
        val service: LoginService
            get() = this@LoginService
    }

    /**
     * HardwareIds is suppressed because ANDROID_ID is read below to name the channel.
     */
    @SuppressLint("HardwareIds")
    private fun setupSocket() {

        val options = PusherOptions()
        options.setCluster("mt1")
        options.setWssPort(443)
        options.setWsPort(80)
        options.setEncrypted(true)
        options.setHost("ws-mt1.pusher.com")

        val pusher = Pusher(API.LOGIN_PUSHER_KEY, options)
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {
                println(
                    "State_changed_to " + change.currentState + " from " + change.previousState
                )
                // Reaching RECONNECTING, or an error with code "4009", triggers another connect
                // call. Other errors are only printed.
                if (change.currentState == ConnectionState.RECONNECTING) {
                    pusher.connect()
                }
            }

            override fun onError(
                message: String?,
                code: String?,
                e: Exception?
            ) {
                println("There was a problem connecting! $message, $code")

                e?.printStackTrace()
                if (code.equals("4009")) {
                    pusher.connect()
                }
            }
        }, ConnectionState.ALL)
        pusher.connect()

        val AMSOut = "ObvoMex"
        // On Android 8 and later, ANDROID_ID stays the same for this app's signing key and user,
        // so the channel name stays the same across restarts. Example: an id "abc" gives the
        // prefix followed by "_abc".
        val AMS_In =
            android.provider.Settings.Secure.getString(
                applicationContext.contentResolver, android.provider.Settings.Secure.ANDROID_ID
            )

        val channel = pusher.subscribe(
            """${AMSOut}_${AMS_In}""",
            object : ChannelEventListener {
                override fun onEvent(event: PusherEvent?) {
                    SentryLogcatAdapter.e("DataFromSocket", event.toString())
                }

                override fun onSubscriptionSucceeded(
                    channelName: String,
                ) {
                    println("Subscribed_to_channel: $channelName")
                }
            })

        // Bound with bindGlobal, this listener receives every event on the channel whatever its
        // name. Any event whose data parses as a PusherResponse is handled as the login result.
        val eventListener = object : SubscriptionEventListener {

            override fun onEvent(event: PusherEvent) {
                // If parsing throws, nothing below runs, the socket stays connected and the next
                // event is tried.
                try {
                    val pusherResponse = Gson().fromJson(
                        event.data.toString(),
                        PusherResponse::class.java
                    )
                    SentryLogcatAdapter.e(
                        "Pusher Response ----- ",
                        if (pusherResponse?.token?.accessToken.isNullOrEmpty()) "no token" else "token received"
                    )
                    // Disconnecting first means no later event reaches this listener.
                    pusher.disconnect()
                    val intent = Intent(
                        this@LoginService.applicationContext, AuthActivity::class.java
                    )
                    // The token is written to API and to the encrypted prefs before the activity
                    // starts, so AuthActivity can read either. A missing token is stored as an
                    // empty string.
                    API.AMSAdminToken =
                        (pusherResponse?.token?.accessToken ?: "")
                    EncryptedSharedPrefs(this@LoginService).putString(
                        "admin_token",
                        API.AMSAdminToken
                    )
                    // NEW_TASK is required to start an activity from a Service context. CLEAR_TOP
                    // reuses an AuthActivity already in the task instead of stacking another.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    this@LoginService.startActivity(intent)
                    stopForegroundService()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        channel.bindGlobal(eventListener)
    }

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    private fun stopForegroundService() {
        // This removes the foreground state and its notification, but the service itself keeps
        // running.
        stopForeground(true)
    }

    /**
     * Every start command opens a socket and then posts the foreground notification with id 1.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SentryLogcatAdapter.e(LoginService::class.java.name, "Inside the Login Service----------")

        setupSocket()
        val notificatioChannelId = "Foreground Service ID"


        //Notification bildier
        val notificationChannel: NotificationChannel
        val b: Notification.Builder
        // Low importance shows the ongoing notification without sound.
        notificationChannel = NotificationChannel(
            notificatioChannelId,
            notificatioChannelId,
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationManager =
            getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(notificationChannel)
        b = Notification.Builder(applicationContext, notificatioChannelId)
        b.setLargeIcon(
            BitmapFactory.decodeResource(
                resources, R.mipmap.ic_launcher_round
            )
        )
        b.setSmallIcon(R.drawable.obvomex_app_icon_white)
        b.setContentTitle(resources.getString(R.string.app_name))
        b.setContentText("Running...")
        b.setSubText("")
        b.setAutoCancel(true)
        b.setChannelId(notificatioChannelId)
        // From Android 14, startForeground must name a foreground service type, so data sync is
        // passed there. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, b.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(1, b.build())
            }
        } else {
            startForeground(1, b.build())
        }

        // Service's default return is START_STICKY. After killing the service, the system may
        // restart it and call onStartCommand again with a null intent.
        return super.onStartCommand(intent, flags, startId)

    }
}
