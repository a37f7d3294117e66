/*
 * Holds state and network calls for a product list screen. A Pager builds a new
 * ProductPagingSource from the current url, queryMap, defaultData, listener and rating flags each
 * time paging starts or is invalidated, so callers must set those before collecting listData.
 * Every other method launches a coroutine in viewModelScope, calls one repository method and
 * stores the Resource result in a private MutableLiveData. That result is then exposed through a
 * read-only LiveData. Wishlist add and remove also report success or failure through a callback
 * before their LiveData updates.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.pagingSources.ProductPagingSource
import com.obvomex.baselibrary.custompost.AMSPostListValue

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

@StabilityInferred(parameters = 0)
class ProductListViewModel constructor(private val repository: ProductListRepository) :
    ViewModel() {

    /**
     * Must be assigned before listData is collected, because reading an unassigned lateinit throws
     * when the pager builds its first source.
     */
    lateinit var listener: ProductPagingInterface
    /**
     * The paging factory dereferences this with !!, so it must be non-null whenever a paging
     * source is created.
     */
    var defaultData: DefaultData? = null
    var enableRating: Boolean = false
    var enableReviews: Boolean = false
    var productId: String = ""
    var originalUrl: String = ""
    var url: String = ""
    /**
     * Passed to each new paging source as its filter and query parameters, and read when that
     * source is created.
     */
    var queryMap: HashMap<String, Any> = hashMapOf()

    // The paging source reads the current url, filters and settings each time it is created
    val listData: Flow<PagingData<AMSPostListValue>> = Pager(PagingConfig(pageSize = 20)) {
        // The factory reads these properties again on each invalidation. For example, if url
        // changes and the list is refreshed, the next source loads from the new url. With pageSize
        // 20, Paging's default first load is 60 items.
        ProductPagingSource(
            repository,
            url,
            queryMap,
            defaultData!!,
            listener,
            enableRating,
            enableReviews,
            "",
        )
    }
        .flow
        .cachedIn(viewModelScope)


    /**
     * Each backing field is written only by its matching launch method below.
     */
    private var _filterList = MutableLiveData<Resource<List<FilterResponse>>>()
    private var _wishListed = MutableLiveData<Resource<ArrayList<String>>>()
    private var _removedFromWishList =
        MutableLiveData<Resource<ArrayList<String>>>()
    private var _getWishList = MutableLiveData<Resource<List<String>>>()
    private var _userProfile = MutableLiveData<Resource<UserProfileData>>()
    private var _createOrder = MutableLiveData<Resource<CreateOrderResponse>>()
    private var _verifyIAPPurchase = MutableLiveData<Resource<ResponseBody>>()



    val filterList: LiveData<Resource<List<FilterResponse>>>
        get() = _filterList
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile

    /**
     * The returned Job lets the caller cancel the request. Clearing the ViewModel also cancels it,
     * so no result is posted.
     */
    fun getFilterList(url: String): Job =
        viewModelScope.launch {
            val response =
                repository.getFilterList(
                    url
                )
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            _filterList.value = response
        }

    fun getUserProfile(url: String, token: String): Job =
        viewModelScope.launch {
            val response =
                repository.getUserProfile(
                    url,
                    token
                )
            _userProfile.value = response
        }

    fun createOrder(url: String, body: HashMap<String, Any>, token: String): Job =
        viewModelScope.launch {
            val response =
                repository.createOrder(
                    url,body,token
                )
            _createOrder.value = response
        }

    fun wishList(
        body: AddWishList,
        url: String,
        token: String,
        isAddListener: (Boolean) -> Unit
    ): Job = viewModelScope.launch {
        val response =
            repository.addWishList(
                url,
                body,
                token,
            )
        // A response that is neither Success nor Failure leaves the callback uncalled.
        when (response){
            is Resource.Success -> {
                isAddListener.invoke(true)
            }
            is Resource.Failure -> isAddListener.invoke(false)
        }
        // The callback has already run when observers of wishListed receive this same response.
        _wishListed.value = response
    }

    fun removeFromWishList(
        body: AddWishList,
        url: String,
        token: String,
        isRemovedListener: (Boolean) -> Unit
    ): Job = viewModelScope.launch {
        val response =
            repository.removeFromWishList(
                url,
                body,
                token,
            )
        // Mirrors wishList: the callback fires first, then the LiveData is updated.
        when (response){
            is Resource.Success -> {
                isRemovedListener.invoke(true)
            }
            is Resource.Failure -> isRemovedListener.invoke(false)
        }
        _removedFromWishList.value = response
    }

    fun getWishList(url: String, token: String): Job =
        viewModelScope.launch {
            val response =
                repository.getWishList(
                    url,
                    token,
                )
            _getWishList.value = response
        }

    val createOrder: LiveData<Resource<CreateOrderResponse>>
        get() = _createOrder
    val wishListed: LiveData<Resource<ArrayList<String>>>
        get() = _wishListed
    val removedFromWishList: LiveData<Resource<ArrayList<String>>>
        get() = _removedFromWishList
    val getWishList: LiveData<Resource<List<String>>>
        get() = _getWishList

    /**
     * The verification result stays a raw ResponseBody, so observers must parse it themselves.
     */
    fun verifyIAPPurchase(url: String, body: IAPModel): Job =
        viewModelScope.launch {
            val response =
                repository.verifyIAPPurchase(
                    url, body
                )
            _verifyIAPPurchase.value = response
        }

    val verifyIAPPurchase: LiveData<Resource<ResponseBody>>
        get() = _verifyIAPPurchase


}
