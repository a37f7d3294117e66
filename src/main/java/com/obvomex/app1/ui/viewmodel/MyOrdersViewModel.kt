/*
 * Exposes a paged stream of orders and a LiveData holder for a single order. The public apiUrl,
 * queryMap, token and listener fields feed each MyOrdersPagingSource, which the Pager builds
 * lazily, so callers must assign them before anything collects listData. A selected order travels
 * separately, from setOrderResponse to orderResponse.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.obvomex.app1.interfaces.MyOrdersInterface
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.repository.MyOrdersRepository
import com.obvomex.app1.ui.pagingSources.MyOrdersPagingSource

import kotlinx.coroutines.flow.Flow

class MyOrdersViewModel (private val repository: MyOrdersRepository) : ViewModel() {
    var response: CreateOrderResponse? = null

    var apiUrl: String = ""

    var queryMap: HashMap<String, Any> = HashMap()

    var token: String = ""

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which is
     * what happens if listData is collected first.
     */
    lateinit var listener: MyOrdersInterface

    /**
     * The factory reads the fields each time it creates a source, so new values apply only after a
     * refresh or invalidation. cachedIn keeps loaded pages across configuration changes for
     * viewModelScope's lifetime.
     */
    val listData: Flow<PagingData<CreateOrderResponse>> =
        Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = { MyOrdersPagingSource(repository, apiUrl, queryMap, token, listener) }
        ).flow.cachedIn(viewModelScope)

    private val _orderResponse = MutableLiveData<CreateOrderResponse>()

    fun setOrderResponse(value: CreateOrderResponse) {
        _orderResponse.value = value
    }

    val orderResponse: LiveData<CreateOrderResponse>
        get() = _orderResponse
}
