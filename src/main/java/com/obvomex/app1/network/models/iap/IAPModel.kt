package com.obvomex.app1.network.models.iap

/** A Play purchase sent for verification: the app's package, the purchase token and the product. */
data class IAPModel(
    val packageName: String? = null,
    val purchaseToken: String? = null,
    val productId: String? = null,
)
