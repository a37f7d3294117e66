package com.obvomex.app1.network.models.rewards

/** The body of an effective-discount request: who redeems how many points on which cart lines. */
data class EffectiveRewardsDiscountModel(
    val customer_id: String? = null,
    val points: String? = null,
    val line_items: ArrayList<LineItemsRewards>? = null,
)
