/*
 * Wraps two shipping endpoint calls in safeApiCall: fetching shipping methods for a request body,
 * and saving shipping details through the profile-edit endpoint.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.shipping.ShippingMethodModel
import com.obvomex.app1.network.models.userProfile.UserProfileData

class ShippingRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getShippingMethods(url: String, body: ShippingMethodModel) =
        safeApiCall { apiInterface.getShippingMethods(url, getHeaders(), body) }

    /**
     * Uses token-specific headers and editUserProfile, so the result is typed as user profile
     * data.
     */
    suspend fun updateShippingDetails(url: String, token: String, body: HashMap<String, Any>): Resource<UserProfileData> =
        safeApiCall { apiInterface.editUserProfile(url, getHeaders(token), body) }
}
