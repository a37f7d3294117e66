/*
 * Fetches what address handling needs: the user's profile and the checkout field definitions. Each
 * is an ApiInterface call inside safeApiCall that returns a Resource.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.userProfile.UserProfileData

class AddressRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getUserProfile(url:String,token:String):Resource<UserProfileData>{
        return safeApiCall {
            apiInterface.getUserProfile(url,getHeaders(token))
        }
    }

    /**
     * This call needs no token, so headers come from getHeaders() alone.
     */
    suspend fun getCheckoutFields(url: String):Resource<CheckoutFieldData>{
        return safeApiCall {
            apiInterface.getCheckoutFields(url,getHeaders())
        }
    }

}
