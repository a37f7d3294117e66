/*
 * Sends a password-reset request. The email goes into a one-entry map that is passed with headers
 * to the given URL through safeApiCall, which returns the Resource of ForgotPasswordData.
 */
package com.obvomex.app1.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.forgotPassword.ForgotPasswordData

@StabilityInferred(parameters = 0)
class ForgotPasswordRepository(
    private val apiInterface: ApiInterface
) : BaseRepository() {
    suspend fun forgotPassword(
        url: String,
        email: String
    ): Resource<ForgotPasswordData> {
        return safeApiCall(
            apiCall = {
                apiInterface.forgotPassword(
                    url,
                    getHeaders(),
                    hashMapOf<String, String>().apply {
                        // The key is always "email", and the value is passed on without any
                        // validation or trimming.
                        put("email", email)
                    }
                )
            }
        )
    }

}
