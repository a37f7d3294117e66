/*
 * Saves billing details by sending the body map through ApiInterface.editUserProfile with token
 * headers. It returns the updated UserProfileData wrapped in a Resource.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.userProfile.UserProfileData
import java.util.HashMap

class BillingRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun updateBillingDetails(url: String,token: String,body:HashMap<String,Any>): Resource<UserProfileData> {
        return safeApiCall {
            apiInterface.editUserProfile(url, getHeaders(token),body)
        }
    }
}
