package com.obvomex.app1.network.models.rewards

/** A cart line in an effective-discount request. */
data class LineItemsRewards(
    var product_id: String? = null,
    var quantity: Int = 0,
)
