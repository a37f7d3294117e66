/*
 * Pages a list of pages from PageListRepository, 20 per request, and converts each result into an
 * AMSPageListValue that holds a title, an id and a parent id. The PagePagingListener receives each
 * successful raw batch before conversion. It is told of a network failure only when that failure
 * happens on the first page. All failures reach Paging as a generic error.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.interfaces.PagePagingListener
import com.obvomex.app1.network.Resource
import com.obvomex.app1.repository.PageListRepository
import com.obvomex.baselibrary.custompages.AMSPageListValue

class PagesPagingSource(
    private val repository: PageListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val pageListener: PagePagingListener
) : PagingSource<Int, AMSPageListValue>() {


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPageListValue> {
        return try {
            val pageNumber = params.key ?: 1
            // Overwrites the paging fields in the caller's map on every load.
            queryMap["per_page"] = 20
            queryMap["page"] = pageNumber
            when (val response = repository.getPaginatedPages(apiUrl, queryMap)) {
                is Resource.Failure -> {
                    if (response.isNetworkError) {
                        // Only a first-page network failure calls onSocketTimeout; on later pages
                        // the error is simply returned.
                        if (pageNumber == 1) {
                            pageListener.onSocketTimeout()
                        }
                        LoadResult.Error(Exception("Please try again later"))
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
                is Resource.Success -> {
                    // If value is null, the !! throws, and the catch turns that into
                    // LoadResult.Error.
                    pageListener.updatePageList(response.value!!)
                    val list = ArrayList<AMSPageListValue>()
                    for (resultValue in response.value) {
                        val amsPageListValue = AMSPageListValue()
                        // A missing title leaves itemTitle null; id and parent are stored as
                        // strings through toString.
                        amsPageListValue.itemTitle = resultValue.title?.rendered
                        amsPageListValue.itemId = resultValue.id.toString()
                        amsPageListValue.parentId = resultValue.parent.toString()
                        list.add(amsPageListValue)
                    }
                    // Page 1 has no prevKey, and a batch of fewer than 20 raw results stops
                    // further loading.
                    LoadResult.Page(
                        data = list,
                        prevKey = if (pageNumber == 1) null else pageNumber - 1,
                        nextKey = if (response.value.isEmpty() || response.value.size < 20) null else pageNumber + 1
                    )
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }


    override fun getRefreshKey(state: PagingState<Int, AMSPageListValue>): Int {
        return 1
    }


}
