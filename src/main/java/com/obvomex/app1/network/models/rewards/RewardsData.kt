package com.obvomex.app1.network.models.rewards

/** The store's points-and-rewards settings (earn and redeem ratios, limits, messages). */
data class RewardsData(
    val wc_points_rewards_cart_max_discount: String? = null,
    val wc_points_rewards_cart_min_discount: String? = null,
    val wc_points_rewards_earn_points_ratio: String = "",
    val wc_points_rewards_earn_points_rounding: String = "",
    val wc_points_rewards_max_discount: String? = null,
    val wc_points_rewards_partial_redemption_enabled: String? = null,
    val wc_points_rewards_redeem_points_ratio: String? = null,
    val wc_points_rewards_single_product_message: String = "",
)
