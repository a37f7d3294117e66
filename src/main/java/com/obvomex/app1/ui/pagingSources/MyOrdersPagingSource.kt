/*
 * Pages a user's orders from MyOrdersRepository into a Paging 3 list, 20 per request, sending the
 * given token with each request. Each load also tells the MyOrdersInterface listener, through a
 * boolean, whether there is nothing to show. Failures become LoadResult errors whose exception
 * type depends on the page number.
 */
package com.obvomex.app1.ui.pagingSources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app1.exceptions.TimeoutException
import com.obvomex.app1.interfaces.MyOrdersInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.repository.MyOrdersRepository

class MyOrdersPagingSource(
    private val repository: MyOrdersRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val token: String,
    private val listener: MyOrdersInterface
) : PagingSource<Int, CreateOrderResponse>() {


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CreateOrderResponse> {
        return try {
            val pageNumber = params.key ?: 1
            // Writes the paging fields into the caller's queryMap itself, replacing the page
            // number from the previous load.
            queryMap["per_page"] = 20
            queryMap["page"] = pageNumber
            when (val response = repository.getOrderDetails(apiUrl, queryMap, token)) {
                is Resource.Failure -> {
                    // Every failure passes true to the listener before the error is returned.
                    listener.updateView(true)
                    if (response.isNetworkError) {
                        // A network failure on the first page yields the app's TimeoutException; a
                        // network failure on a later page, or any other failure, yields a plain
                        // Exception with the same message.
                        if (pageNumber == 1) {
                            LoadResult.Error(TimeoutException("Please try again later"))
                        } else {
                            LoadResult.Error(Exception("Please try again later"))
                        }
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }
                is Resource.Success -> {
                    // Passes true only when this page returned no orders.
                    listener.updateView(response.value.isEmpty())
                    val list = ArrayList<CreateOrderResponse>()
                    list.addAll(response.value)
                    LoadResult.Page(
                        data = list,
                        prevKey = if (pageNumber == 1) null else pageNumber - 1,
                        nextKey = if (response.value.isEmpty() || response.value.size < 20) null else pageNumber + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the repository or by the listener also end up as
            // LoadResult.Error.
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, CreateOrderResponse>): Int {
        return 1
    }


}
