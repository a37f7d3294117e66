package com.obvomex.app1.network.models.shipping

/** A coupon line of an order: the coupon code and the amount it takes off. */
data class Coupons(
    var amount: String? = null,
    var code: String? = null,
)
