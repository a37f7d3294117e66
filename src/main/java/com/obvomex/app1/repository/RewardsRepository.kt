/*
 * Fetches rewards and points, and posts an EffectiveRewardsDiscountModel to get a discount, each
 * through safeApiCall with getHeaders called without a token.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.rewards.EffectiveRewardsDiscountModel

class RewardsRepository(private val api: ApiInterface) : BaseRepository() {
    suspend fun getRewardsAndPoints(url: String) =
        safeApiCall { api.getRewardsAndPoints(url, getHeaders()) }

    /**
     * Headers go before the body here, the reverse of submitReview's argument order.
     */
    suspend fun getEffectiveDiscount(url: String, body: EffectiveRewardsDiscountModel) =
        safeApiCall { api.getEffectiveDiscount(url, getHeaders(), body) }

}
