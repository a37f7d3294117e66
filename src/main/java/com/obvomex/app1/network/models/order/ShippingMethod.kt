package com.obvomex.app1.network.models.order

/** A shipping line of an order: the chosen shipping method and what it costs. */
data class ShippingMethod(
    val total: String? = null,
    val method_title: String? = null,
    val method_id: String? = null,
    val instance_id: String? = null,
)
