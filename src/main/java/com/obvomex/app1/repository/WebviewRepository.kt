/*
 * Fetches web-view content through safeApiCall: custom data, page details and post details.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface

class WebviewRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getCustomApiData(url: String) = safeApiCall { apiInterface.getCustomDataWebview(url, getHeaders()) }

    /**
     * include[] and page_id both carry the id; page_title is added only when non-empty, so ("12",
     * "") sends two entries in insertion order.
     */
    suspend fun getPageDetails(url: String, id: String, title: String) = safeApiCall {
        apiInterface.getPageDetails(url, getHeaders(), LinkedHashMap<String, Any>().apply {
            put("include[]", id)
            put("page_id", id)
            if (title.isNotEmpty()) this["page_title"] = title
        })
    }

    suspend fun getPostDetails(url: String, map: HashMap<String, Any>) = safeApiCall {
        apiInterface.getPostDetails(url, getHeaders(), map)
    }
}
