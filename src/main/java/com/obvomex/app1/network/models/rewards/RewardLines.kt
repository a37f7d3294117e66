package com.obvomex.app1.network.models.rewards

/** A meta_data line of an order: a key and its value. */
data class RewardLines(
    val key: String = "",
    val value: String = "",
)
