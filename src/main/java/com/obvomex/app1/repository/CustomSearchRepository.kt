/*
 * Fetches posts for a custom search. It passes a caller-given URL, a query map and headers from
 * the base repository to getAllBlogs, inside safeApiCall, which returns the Resource of PostsData.
 */
package com.obvomex.app1.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.PostsData

@StabilityInferred(parameters = 0)
class CustomSearchRepository(
    private val apiInterface: ApiInterface,
) :
    BaseRepository() {

    /**
     * The map is forwarded as it is, so the caller decides every key and value.
     */
    suspend fun fetchCustomSearchData(
        url: String,
        map: HashMap<String, Any>
    ): Resource<PostsData> =
        safeApiCall {
            apiInterface.getAllBlogs(
                url,
                getHeaders(),
                map
            )
        }
}
