/*
 * Wraps three ApiInterface calls, for countries, rewards and points, and cart verification. Each
 * call runs through safeApiCall, so callers get a Resource instead of a raw response or a thrown
 * error.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.VerifyCartItems
import com.obvomex.app1.network.models.cart.VerifyCartItemsResponse
import com.obvomex.app1.network.models.countries.CountryData
import com.obvomex.app1.network.models.rewards.RewardsData

class CartRepository constructor(private val apiInterface: ApiInterface) : BaseRepository() {

    //countries api
    suspend fun getAllCountries(url: String): Resource<CountryData> {
        return safeApiCall {
            // Headers are built without a token argument in all three calls here, unlike the
            // bookmark calls, which pass the user's token.
            apiInterface.getAllCountries(url,getHeaders())
        }
    }

    //rewards and points
    suspend fun getRewardsAndPoints(url: String): Resource<RewardsData> {
        return safeApiCall {
            apiInterface.getRewardsAndPoints(url,getHeaders())
        }
    }

    //verify cart items
    suspend fun verifyCartItems(
        body: VerifyCartItems,
        url: String,
    ): Resource<VerifyCartItemsResponse> {
        return safeApiCall {
            apiInterface.verifyCartItems(body, url, getHeaders())
        }
    }
}
