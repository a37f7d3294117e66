/*
 * Pages raw PostsDataItem objects from PostListRepository without mapping them, using 1-based page
 * keys and a fixed page size of 20. Each load writes "per_page" and "page" into the caller's
 * queryMap, calls fetchPostsResponse, and returns the items unchanged. A page with fewer than 20
 * items stops appends, and failures become LoadResult.Error, with TimeoutException used only for
 * network errors on the first page.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.PostsData
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.repository.PostListRepository

class PostPagingSource(
    private val repository: PostListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>

) : PagingSource<Int, PostsDataItem>() {
    /**
     * Every refresh restarts from page 1, whatever the current scroll position is.
     */
    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        try {
            var page = params.key ?: 1

            // This 20 must match the size check used for nextKey; a short page is read as the last
            // one.
            queryMap["per_page"] = 20
            queryMap["page"] = page
            val data = repository.fetchPostsResponse(apiUrl, queryMap)

            return when (data) {
                is Resource.Success -> {
                    val ressource = data.value as PostsData
                    val listItems = ArrayList<PostsDataItem>()
                    listItems.addAll(ressource)
                    // For example, page 2 with 20 items gives prevKey 1 and nextKey 3, while page
                    // 2 with 7 items gives nextKey null.
                    LoadResult.Page(
                        data = listItems,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (ressource.isNullOrEmpty() || ressource.size < 20) null else page + 1
                    )
                }

                is Resource.Failure -> {
                    if (data.isNetworkError) {
                        //Return for connection errors.
                        if (page == 1) {
                            LoadResult.Error(TimeoutException("Please try again later"))
                        } else {
                            LoadResult.Error(Exception("Please try again later"))
                        }
                    } else {
                        //Return for API errors.
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }


            }


        } catch (exception: Exception) {
            // Exceptions from the fetch or from the PostsData cast are returned as an error page
            // instead of propagating.
            return LoadResult.Error(exception)
        }
    }
}
