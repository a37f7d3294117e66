/*
 * Loads three kinds of data, each from a URL the caller gives: app settings, the async dashboard
 * and default data. Each method gets headers from getHeaders() and hands a single ApiInterface
 * call to safeApiCall, which yields the typed Resource. The methods share no state and can be
 * called in any order.
 */
package com.obvomex.app1.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData

@StabilityInferred(parameters = 0)
class DefaultErrorRepository(
    private val api: ApiInterface
) : BaseRepository() {

    suspend fun getAppSettings(
        url: String
    ): Resource<SettingsData> {
        // Headers are built inside the lambda, so they are read only when safeApiCall runs the
        // call, not when this method is entered.
        return safeApiCall(
            apiCall = {
                api.getAppSettings(
                    url,
                    getHeaders()
                )
            }
        )
    }

    suspend fun getAsyncDashboard(
        url: String
    ): Resource<DashboardData> {
        return safeApiCall(
            apiCall = {
                api.getAsyncDashboard(
                    url,
                    getHeaders()
                )
            }
        )
    }

    suspend fun getDefaultData(
        url: String
    ): Resource<DefaultData> {
        return safeApiCall(
            apiCall = {
                api.getDefaultData(
                    url,
                    getHeaders()
                )
            }
        )
    }
}
