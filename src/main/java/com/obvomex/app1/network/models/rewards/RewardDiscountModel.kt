package com.obvomex.app1.network.models.rewards

/** The discount the redeemed points give on the cart. */
data class RewardDiscountModel(
    val effective_discount_value: Double = 0.0,
)
