/*
 * Wraps four ApiInterface profile and account calls in the inherited safeApiCall, so each returns
 * a Resource rather than the raw response. The caller supplies the full URL, and headers come from
 * getHeaders, built with the token wherever one is passed.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import java.util.HashMap

class AdditionalFieldRepository(private val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getUserProfile(url: String,token: String):Resource<UserProfileData>{
        return safeApiCall {
            apiInterface.getUserProfile(url,getHeaders(token))
        }
    }

    suspend fun getUserAuthCookies(url: String,token: String):Resource<AuthCookiesData>{
        return safeApiCall {
            apiInterface.getAuthCookies(url,getHeaders(token))
        }
    }

    suspend fun editUserProfile(url: String,token: String,body:HashMap<String,Any>):Resource<UserProfileData>{
        return safeApiCall {
            apiInterface.editUserProfile(url,getHeaders(token),body)
        }
    }
    /**
     * Registration takes no token, so headers come from getHeaders() with no argument, and the
     * result is LoginData rather than a profile.
     */
    suspend fun registerUser(url: String,body:HashMap<String,Any>):Resource<LoginData>{
        return safeApiCall {
            apiInterface.registerUser(url,getHeaders(),body)
        }
    }

}
