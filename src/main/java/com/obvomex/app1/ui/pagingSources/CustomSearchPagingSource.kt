/*
 * Feeds a Paging 3 list with search results from CustomSearchRepository, 20 items per page, and
 * maps each Resource outcome to a LoadResult page or error.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.repository.CustomSearchRepository

class CustomSearchPagingSource(
    private val repository: CustomSearchRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, PostsDataItem>() {


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        return try {
            val pageNumber = params.key ?: 1
            // The paging fields are written into the caller's own map, so after each load that map
            // holds the last requested page.
            queryMap["per_page"] = 20
            queryMap["page"] = pageNumber
            when (val response = repository.fetchCustomSearchData(apiUrl, queryMap)) {
                is Resource.Failure -> {
                    LoadResult.Error(Exception("Please try again later"))
                }
                is Resource.Success -> {
                    val list = ArrayList<PostsDataItem>()
                    list.addAll(response.value)
                    // There is no previous key before page 1, and a page shorter than 20 ends the
                    // list; for example, page 3 with 20 items gives nextKey 4, but page 3 with 7
                    // items gives null.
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

    /**
     * A refresh always restarts from page 1, not from the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int {
        return 1
    }


}
