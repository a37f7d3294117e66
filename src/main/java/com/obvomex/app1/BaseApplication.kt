/*
 * Application subclass that, on creation, loads shared preferences and stored client credentials,
 * passes the device ID to API, initializes language utilities and connects a Play Billing client.
 * Purchase updates reach the listener, go through the companion's onPurchasesUpdated and then to
 * instance handlers. Those handlers notify a weakly held PurchaseCallback set through
 * registerPurchaseCallback, and acknowledge completed purchases that are not yet acknowledged. A
 * lost billing connection gets one reconnect attempt, and that attempt's own disconnect handler
 * does nothing.
 */
package com.obvomex.app1

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.network.API
import com.obvomex.app1.utililty.EncryptedSharedPrefs
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.performance.AppStartMetrics
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
open class BaseApplication: MultiDexApplication() {
    companion object {
        var IS_DEMO = true
        /**
         * Stays null until onCreate runs; appContext exposes it read-only.
         */
        private var appContextRef: Context? = null
        val appContext: Context?
            get() = appContextRef

        private fun onPurchasesUpdated(
            application: BaseApplication,
            billingResult: BillingResult,
            purchases: List<Purchase>?,
        ) {
            // A null purchase list with OK does nothing. Any code not matched here is reported to
            // the callback as a cancellation and logged with its debug message.
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    purchases?.forEach { purchase ->
                        application.handlePurchase(purchase)
                    }
                }
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                    application.handleBillingFailedEvents()
                }
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    application.handleCancelEvents()
                }
                else -> {
                    application.handleCancelEvents()
                    SentryLogcatAdapter.e("PurchasesUpdatedListener", "Error: ${billingResult.debugMessage}")
                }
            }
        }

        /**
         * Both outcomes are only logged, at error level, and no retry follows a failure.
         */
        private fun onAcknowledged(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                SentryLogcatAdapter.e("handlePurchase", "Success to acknowledge purchase: ${billingResult.responseCode}")
            } else {
                SentryLogcatAdapter.e("handlePurchase", "Failed to acknowledge purchase: ${billingResult.debugMessage}")
            }
        }
    }

    lateinit var prefs: SharedPreferences
    lateinit var encryptedSharedPrefs: EncryptedSharedPrefs

    var client_Id = ""
    var client_secret = ""
    var version: String = "2.0.0"

    /**
     * Assigned in initBillingClient during onCreate, and handlePurchase depends on it. Reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
        private set
    /**
     * Held weakly so the application doesn't keep the registered callback alive; once it is
     * collected, billing events for it are dropped without notice.
     */
    private var purchaseCallback: WeakReference<PurchaseCallback>? = null
    /**
     * Built when the instance is constructed, capturing this so the companion can call back into
     * the instance's private handlers.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(this, billingResult, purchases)
        }

    private fun handleBillingFailedEvents() {
        val callback = purchaseCallback?.get()
        callback?.onBillingFailed()
    }

    private fun handleCancelEvents() {
        val callback = purchaseCallback?.get()
        callback?.onCancelledPurchase()
    }

    private fun handlePurchase(purchase: Purchase) {
        // Pending or unspecified purchases get neither a callback nor an acknowledgment.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        val callback = purchaseCallback?.get()
        // The callback runs before acknowledgment, so it fires even if acknowledging later fails.
        callback?.onPurchaseHandled(purchase)
        // Play Billing expects each purchase to be acknowledged once, so already acknowledged
        // purchases skip this step.
        if (!purchase.isAcknowledged) {
            val params =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            billingClient.acknowledgePurchase(params) { billingResult ->
                onAcknowledged(billingResult)
            }
        }
    }

    private fun initBillingClient() {
        // The builder requires enablePendingPurchases. The listener set here sends every purchase
        // update to onPurchasesUpdated.
        billingClient =
            BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesUpdatedListener).build()
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d("BillingClient", "BillingClient setup finished successfully.")
                    } else {
                        SentryLogcatAdapter.e("BillingClient", "Error during BillingClient setup: ${billingResult.debugMessage}")
                    }
                }

                // A drop of this first connection starts a single reconnect through
                // reconnectBillingClient.
                override fun onBillingServiceDisconnected() {
                    reconnectBillingClient()
                }
            },
        )
    }

    /**
     * A failed reconnect is not logged. This listener's disconnect handler is empty, so a later
     * drop is not retried.
     */
    private fun reconnectBillingClient() {
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d("BillingClient", "Reconnected successfully.")
                    }
                }

                override fun onBillingServiceDisconnected() {}
            },
        )
    }

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        // Paired with onApplicationPostCreate, this brackets all creation work for start-up
        // timing.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        appContextRef = applicationContext
        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)
        encryptedSharedPrefs = EncryptedSharedPrefs(this)
        // A missing key returns the empty default.
        client_Id = prefs.getString("AMS_CLIENT_ID", "").toString()
        client_secret = prefs.getString("AMS_CLIENT_SECRET", "").toString()
        // ANDROID_ID is scoped to the app's signing key and the device user, so API receives a
        // per-app identifier.
        val udid =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        API.setUDID(udid)
        AMSLanguageUtils.init(applicationContext)
        MultiDex.install(this)
        initBillingClient()
        AppStartMetrics.onApplicationPostCreate(this)
    }

    /**
     * Passing null clears the callback, and each call replaces the previous one.
     */
    fun registerPurchaseCallback(callback: PurchaseCallback?) {
        this.purchaseCallback = callback?.let { WeakReference(it) }
    }
}
