package com.obvomex.app1.network.models.rewards

/** The points the user has applied to the cart. */
data class RewardPointsDetails(
    var appliedPoints: Int = 0,
)
