/*
 * Exposes four startup fetches (app settings, init data, default data and dashboard), each
 * wrapping an API call in safeApiCall and returning a typed Resource. No method here relies on
 * another having run first.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.initData.InitData
import com.obvomex.app1.network.models.settings.SettingsData

/**
 * Every method passes the caller's URL through unchanged and builds headers with getHeaders()
 * without a token argument.
 */
class SplashRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun getAppSettings(url: String): Resource<SettingsData> {
        return safeApiCall { api.getAppSettings(url, getHeaders()) }
    }

    suspend fun getInitData(url: String): Resource<InitData> {
        return safeApiCall { api.getInitData(url, getHeaders()) }
    }

    suspend fun getDefaultData(url: String): Resource<DefaultData> {
        return safeApiCall { api.getDefaultData(url, getHeaders()) }
    }

    suspend fun getAsyncDashboard(url: String): Resource<DashboardData> {
        return safeApiCall { api.getAsyncDashboard(url, getHeaders()) }
    }
}
