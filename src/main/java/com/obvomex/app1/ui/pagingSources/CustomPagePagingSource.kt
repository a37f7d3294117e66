/*
 * Loads pages of custom pages through CustomPageRepository and maps each one to an
 * AMSPageListValue holding title, id and parent id for the Paging library. Each load writes
 * per_page and page into the shared query map and passes offlineMap along. It then hands the raw
 * PagesData to the listener before mapping. Keys start at 1 and advance while full pages of 20
 * arrive. Failures on the first page notify the listener: onSocketTimeout for network errors,
 * onApiFailure otherwise.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.interfaces.PagePagingListener
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.repository.CustomPageRepository
import com.obvomex.baselibrary.custompages.AMSPageListValue

class CustomPagePagingSource (
    private val repository: CustomPageRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val pageListener: PagePagingListener,
    private val offlineMap: HashMap<String, Any>
): PagingSource<Int, AMSPageListValue>(){
    /**
     * Refresh always restarts from page 1, whatever the anchor position.
     */
    override fun getRefreshKey(state: PagingState<Int, AMSPageListValue>): Int {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSPageListValue> {
        return try {
            val nextPage = params.key ?: 1
            queryMap["per_page"] = 20;
            queryMap["page"] = nextPage;
            val result = repository.getPaginatedPages(
                apiUrl,
                queryMap,
                offlineMap
            )

            when(result){
                is Resource.Success -> {
                    val value: PagesData = result.value
                    // The listener receives the unmapped response for every successful page, not
                    // just the first.
                    pageListener.updatePageList(value)
                    val customPageList =
                        ArrayList<AMSPageListValue>()
                    for (page in value) {
                        val amsPageListValue =
                            AMSPageListValue()
                        // fall back to the page name when the rendered title is missing or empty
                        amsPageListValue.itemTitle = if (page.title?.rendered?.isNotEmpty() == true) page.title?.rendered else page.name
                        amsPageListValue.itemId = page.id.toString()
                        amsPageListValue.parentId = page.parent.toString()
                        customPageList.add(amsPageListValue)
                    }
                    // Twenty or more items give nextKey = nextPage + 1, and fewer end paging. For
                    // example, page 2 with 7 pages returns prev 1 and no next key.
                    LoadResult.Page(
                        data = customPageList,
                        prevKey = if (nextPage == 1) null else nextPage - 1,
                        nextKey = if (value.isNotEmpty() && value.size >= 20) nextPage + 1 else null
                    )
                }
                is Resource.Failure -> {
                    // Every failure returns the same message, and only page-1 failures reach the
                    // listener.
                    if(result.isNetworkError){
                        if(nextPage==1){
                            pageListener.onSocketTimeout()
                            LoadResult.Error(Exception("Please try again later"))
                        }else{
                            LoadResult.Error(Exception("Please try again later"))
                        }
                    } else {
                        if (nextPage == 1) {
                            pageListener.onApiFailure()
                        }
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
            }
        } catch (e: Exception){
            // Exceptions are returned as the load error without being logged.
            LoadResult.Error(e)
        }
    }

}
