package com.obvomex.app1.network.models.order

/** The body of an order-details request. */
data class GetOrderDetails(
    var order_id: String? = null,
)
