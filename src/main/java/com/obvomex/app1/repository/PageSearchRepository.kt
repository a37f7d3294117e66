package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface

/**
 * Repository class responsible for managing page search operations.
 * Provides functionality to fetch pages from the server.
 *
 * @property apiInterface Interface for API operations
 */
class PageSearchRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    //region Public Methods

    /**
     * Fetches pages from the server based on the provided query parameters
     *
     * @param url Base URL for the API endpoint
     * @param map Map containing query parameters
     * @return Resource wrapped PagesData response
     */
    suspend fun fetchPages(
        url: String,
        map: HashMap<String, Any>
    ) = safeApiCall {
        // Calls getHeaders() without a token and neither reads nor writes the offline cache, so
        // results always come from the server.
        apiInterface.getPagesSearchData(url, getHeaders(), map)
    }

    //endregion
}
