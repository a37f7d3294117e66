package com.obvomex.app1.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for an API interface. Feature calls pass absolute URLs (@Url), so
 * the base URL only serves the relative admin paths.
 */
class RemoteDataSource {

    fun <Api> buildApi(api: Class<Api>, baseUrl: String = ApiInventory.DEFAULT_BASE_URL_V2): Api {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(api)
    }
}
