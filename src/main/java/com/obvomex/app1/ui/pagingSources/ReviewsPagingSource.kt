/*
 * Loads reviews page by page for the Paging library, writing the page number and page size into
 * the shared query map and passing each returned ReviewDataItem through unchanged. Failures become
 * LoadResult.Error, with network failures wrapped in TimeoutException.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.reviews.ReviewDataItem
import com.obvomex.app1.repository.ReviewsRepository
import java.util.ArrayList
import java.util.HashMap

class ReviewsPagingSource(
    private val repository: ReviewsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) :
    PagingSource<Int, ReviewDataItem>() {

    /**
     * Refresh always restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        return try {
            val currentPage = params.key ?: 1
            // Mutates the caller's map; the size of 20 must match the nextKey threshold.
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage
            val apiResponse = repository.getAllReviews(apiUrl, queryMap)
            when (apiResponse) {
                is Resource.Failure -> {
                    // Network errors get TimeoutException so that collectors can tell them apart
                    // by type from other failures.
                    if (apiResponse.isNetworkError) {
                        LoadResult.Error(TimeoutException("Please try again later"))
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }

                is Resource.Success -> {
                    val apiData = apiResponse.value
                    val items = ArrayList<ReviewDataItem>()
                    items.addAll(apiData)
                    // A short page ends paging: page 2 with 20 reviews gives nextKey 3, while a
                    // page with 7 reviews gives null.
                    LoadResult.Page(
                        data = items,
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (apiData.isNullOrEmpty() || apiData.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
