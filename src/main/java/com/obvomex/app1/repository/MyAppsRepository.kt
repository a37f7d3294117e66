/*
 * Calls the admin apps endpoints with headers that carry the bearer token from API.aMSAdminToken,
 * read again each time the headers are built. fetchApps returns the raw Retrofit Response on the
 * IO dispatcher, whereas logout goes through the inherited safeApiCall and returns a Resource.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.adminLogout.AdminLogoutResponse
import com.obvomex.app1.network.response.AllAppsResponse
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class MyAppsRepository(private val api: ApiInterface) : BaseRepository() {

    private fun getHeaders(): HashMap<String, String> {
        val headersMap = HashMap<String, String>()
        headersMap["Authorization"] = "Bearer " + API.aMSAdminToken
        headersMap["key"] = "YOUR_API_KEY"
        headersMap["Content-Type"] = "application/json"
        headersMap["X-App-Device-Type"] = "Android"
        return headersMap
    }

    suspend fun fetchApps(map: HashMap<String, Any>): Response<AllAppsResponse> {
        // Unlike logout, exceptions thrown by fetchApps are not caught here and propagate to the
        // caller.
        return withContext(Dispatchers.IO) {
            api.fetchApps(getHeaders(), map)
        }
    }

    suspend fun logout(): Resource<AdminLogoutResponse> {
        return safeApiCall { api.performAdminLogout(getHeaders()) }
    }

}
