package com.obvomex.app1.interfaces

import com.android.billingclient.api.Purchase

/** Told by BaseApplication how a Play Billing purchase ended. */
interface PurchaseCallback {
    fun onPurchaseHandled(purchase: Purchase)
    fun onCancelledPurchase()
    fun onBillingFailed()
}
