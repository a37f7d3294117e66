package com.obvomex.app1.network.models.shipping

/** A shipping method the store offers for the cart, with its cost. */
data class ShippingMethodResponse(
    val cost: String? = null,
    val id: String? = null,
    val method_id: String? = null,
    val title: String? = null,
)
