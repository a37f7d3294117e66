/*
 * Wraps the profile, country-list, account-deletion and password endpoints of ApiInterface as
 * suspend calls, each run inside BaseRepository's safeApiCall with headers from getHeaders, so
 * callers need a coroutine.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import java.util.HashMap

class ProfileRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getUserProfile(
        url: String,
        token: String
    ) = safeApiCall { apiInterface.getUserProfile(url, getHeaders(token)) }

    /**
     * Calls getHeaders without a token, unlike the other calls in this class.
     */
    suspend fun getAllCountries(url: String) =
        safeApiCall { apiInterface.getAllCountries(url, headerMap = getHeaders()) }

    suspend fun editUserProfile(
        url: String,
        token: String,
        body: HashMap<String, Any>
    ) = safeApiCall { apiInterface.editUserProfile(url, getHeaders(token), body) }

    /**
     * getHeaders takes the token first and clientId second, so swapping them would put each value
     * in the other's place.
     */
    suspend fun deleteUser(
        url: String,
        clientId: String,
        token: String
    ) = safeApiCall { apiInterface.deleteUser(url, getHeaders(token,clientId)) }

    suspend fun changePassword(
        url: String,
        token: String,
        body: HashMap<String, String>
    ) = safeApiCall { apiInterface.changePassword(url, getHeaders(token), body) }

}
