package com.obvomex.baselibrary.redeemRewards

/**
 * The reward redemption form.
 */
interface AMSRedeemRewardsListener {
    fun onRedeemClick(points: String)

    /** The price the given points are worth, as shown to the user. */
    fun getPointsToPrice(points: String): String
}
