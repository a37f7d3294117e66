package com.obvomex.app1.network.models.shipping

/** The body of a shipping-methods request: where the order ships to, which picks the store's shipping zone. */
data class ShippingMethodModel(
    val country: String = "",
    val state: String = "",
    val postcode: String = "",
)
