/*
 * Runs the same socket-based login wait as a WorkManager job. doWork opens the socket through
 * setupSocket and then blocks its thread on tokenLatch. The latch is released once a token has
 * been stored and AuthActivity started, or when onStopped runs. setupSocket picks the Pusher key
 * by environment, subscribes to the device channel and binds a global listener that saves the
 * token. activePusher lets doWork and onStopped disconnect the client that setupSocket created.
 */
package com.obvomex.app1.services

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.Worker
import androidx.work.WorkerParameters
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
import java.util.concurrent.CountDownLatch

class LoginWorkerClass(
    appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    /**
     * The count of one is released by the token listener or by onStopped, whichever comes first. A
     * later countDown has no effect.
     */
    private val tokenLatch = CountDownLatch(1)

    /**
     * Volatile because it is written on the worker thread and read in onStopped, which runs on
     * another thread.
     */
    @Volatile
    private var activePusher: Pusher? = null

    @SuppressLint("HardwareIds")
    private fun setupSocket(context: Context) {
        val options = PusherOptions()
        options.setCluster("mt1")
        options.setWssPort(443)
        options.setWsPort(80)
        options.setEncrypted(true)
        options.setHost("ws-mt1.pusher.com")

        // Any environment value other than exactly "live" selects the test key.
        val appKey: String = if (API.AMS_ENVIRONMENT != "live") {
            "YOUR_PUSHER_TEST_KEY"
        } else {
            "YOUR_PUSHER_LIVE_KEY"
        }

        val pusher = Pusher(appKey, options)
        activePusher = pusher
        pusher.connect(object : ConnectionEventListener {
            override fun onConnectionStateChange(change: ConnectionStateChange) {
                println(
                    "State_changed_to " + change.currentState + " from " + change.previousState
                )
                // RECONNECTING and error code "4009" each trigger another connect; other errors
                // are only printed.
                if (change.currentState == ConnectionState.RECONNECTING) {
                    pusher.connect()
                }
            }

            override fun onError(
                message: String?, code: String?, e: Exception?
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
        val AMS_In = android.provider.Settings.Secure.getString(
            applicationContext.contentResolver, android.provider.Settings.Secure.ANDROID_ID
        )

        val channel = pusher.subscribe("""${AMSOut}_${AMS_In}""", object : ChannelEventListener {
            override fun onEvent(event: PusherEvent?) {
                SentryLogcatAdapter.e("DataFromSocket", event.toString())
            }

            override fun onSubscriptionSucceeded(
                channelName: String,
            ) {
                println("Subscribed_to_channel: $channelName")
            }

        })

        // This named binding only logs. The global listener below also receives this event and
        // handles it.
        channel.bind("App/Events/Senddatatoapp", object : SubscriptionEventListener {
            override fun onEvent(event: PusherEvent) {
                SentryLogcatAdapter.e("onEvent", event.eventName.toString())
            }
        })

        val eventListener = object : SubscriptionEventListener {
            override fun onEvent(event: PusherEvent) {
                // If parsing or starting the activity throws, countDown is skipped and doWork
                // keeps waiting until the work is stopped.
                try {
                    val pusherResponse = Gson().fromJson(
                        event.data.toString(), PusherResponse::class.java
                    )
                    pusher.disconnect()
                    val intent =
                        Intent(applicationContext, AuthActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("FromStartUp", false)

                    intent.putExtras(bundle)

                    API.AMSAdminToken =
                        (pusherResponse?.token?.accessToken ?: "")
                    EncryptedSharedPrefs(applicationContext).putString(
                        "admin_token", API.AMSAdminToken
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    // NEW_TASK is needed because this context is the application context, not an
                    // activity.
                    context.startActivity(intent)
                    // The latch is released only after the token is saved and the activity
                    // started, so doWork returns after both.
                    tokenLatch.countDown()


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        channel.bindGlobal(eventListener)
    }

    @SuppressLint("HardwareIds")
    override fun doWork(): Result {

        setupSocket(applicationContext)
        // WorkManager runs doWork on a background thread, so blocking here does not stall the UI.
        tokenLatch.await()
        // Result.success is returned whether a token or onStopped released the latch.
        activePusher?.disconnect()
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    /**
     * Runs when the work is cancelled or stopped. Disconnecting and counting down let a blocked
     * doWork return.
     */
    override fun onStopped() {
        super.onStopped()
        SentryLogcatAdapter.e("WorkerClass", "---------onStopped----------")
        activePusher?.disconnect()
        tokenLatch.countDown()

    }
}
