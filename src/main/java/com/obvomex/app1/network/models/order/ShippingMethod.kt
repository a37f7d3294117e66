package com.obvomex.app1.network.models.order

/** A shipping line of an order: the chosen shipping method (as offered by the store) and its cost. */
data class ShippingMethod(
    val cost: String? = null,
    val title: String? = null,
    val method_id: String? = null,
    val id: String? = null,
)
