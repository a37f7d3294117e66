/*
 * Fetches orders from a caller-supplied URL with query parameters and token headers, wrapped in
 * safeApiCall.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface

class MyOrdersRepository(
    private val api: ApiInterface,
) : BaseRepository() {

    suspend fun getOrderDetails(
        url: String,
        map: HashMap<String, Any>,
        token: String,
    ) = safeApiCall {
        api.getAllOrders(url, getHeaders(token), map)
    }
}
