/*
 * Backs a wish list screen with a paged list of wish-listed posts and several one-shot repository
 * calls: user profile, create order, add and remove wish list entries, and in-app purchase
 * verification. Public fields configure a WishListPagingSource, which the Pager builds lazily when
 * a source is needed. Each API method starts a coroutine in viewModelScope and posts the returned
 * Resource to a private MutableLiveData. The screen observes that data through a read-only
 * LiveData getter. The add and remove calls also report success through a Boolean callback before
 * posting.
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
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.pagingSources.WishListPagingSource
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * All network work goes through the injected repository, and this class only routes the results to
 * observers.
 */
class WishListViewModel(
    private val repository: ProductListRepository
) : ViewModel() {

    /**
     * The pagingSourceFactory lambda reads these fields whenever it builds a WishListPagingSource,
     * so each source gets their values as they stand at that moment. Set them before the first
     * collection of listData, and change them only when the current source is about to be
     * invalidated.
     */
    var url = ""
    var queryMap = HashMap<String, Any>()
    var defaultData: DefaultData? = null
    /**
     * This must be assigned before the paging source is created. Otherwise the factory throws
     * UninitializedPropertyAccessException. In the same way, a null defaultData at that point
     * throws because of the !! operator.
     */
    lateinit var listener: ProductPagingInterface
    var enableRating = false
    var enableReviews = false
    var token = ""
    var key = 1

    /**
     * ------------------------------------------------------------------------
     * List
     */
    /* Get list of wish list items */
    val listData: Flow<PagingData<AMSPostListValue>> = Pager(
        config = PagingConfig(
            pageSize = 20
        ), pagingSourceFactory = {
            WishListPagingSource(
                repository,
                url,
                queryMap,
                defaultData!!,
                listener,
                enableRating,
                enableReviews,
                token
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * --------------------------------------------------------------------------------------
     * User Profile API
     */
    private val _userProfile = MutableLiveData<Resource<UserProfileData>>()

    /**
     * Observers get a read-only view, so only this class can post profile results.
     */
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile

    /**
     * This returns the launched Job, so callers can cancel or join it. The work is cancelled
     * automatically when the ViewModel is cleared.
     */
    fun getUserProfile(url: String, token: String) =
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // after the repository call resumes.
            _userProfile.value = repository.getUserProfile(url, token)
        }

    /**
     * End User Profile API
     * ----------------------------------------------------------------------------------------------------------------
     */

    /**
     * ----------------------------------------------------------------------------------------------------------------
     * Create Order API
     */
    private val _createOrder = MutableLiveData<Resource<CreateOrderResponse>>()

    val createOrder: LiveData<Resource<CreateOrderResponse>>
        get() = _createOrder

    /**
     * Each call posts one new Resource. Overlapping calls publish in whatever order their
     * responses complete.
     */
    fun createOrder(url: String, body: HashMap<String, Any>, token: String) =
        viewModelScope.launch {
            _createOrder.value = repository.createOrder(url, body, token)
        }

    /**
     * End Create Order API
     * ----------------------------------------------------------------------------------------------------------------
     */

    /**
     * ----------------------------------------------------------------------------------------------------------------
     * Remove product from wish list API
     */
    private val _removedFromWishList = MutableLiveData<Resource<ArrayList<String>>>()

    val removedFromWishList: LiveData<Resource<ArrayList<String>>>
        get() = _removedFromWishList

    fun removeFromWishList(
        body: AddWishList,
        url: String,
        token: String,
        isRemovedListener: (Boolean) -> Unit
    ) = viewModelScope.launch {
        val response = repository.removeFromWishList(url, body, token)

        // Any Resource that is not Success, such as an error, makes the callback receive false.
        if (response is Resource.Success)
            isRemovedListener.invoke(true)
        else
            isRemovedListener.invoke(false)
        // The callback fires before this assignment, so code in the callback still sees the
        // previous value of removedFromWishList.
        _removedFromWishList.value = response
    }

    /**
     * End Remove product from wish list API
     * ----------------------------------------------------------------------------------------------------------------
     */

    /**
     * ----------------------------------------------------------------------------------------------------------------
     * Verify IAP Purchase API
     */
    private val _verifyIAPPurchase = MutableLiveData<Resource<ResponseBody>>()

    val verifyIAPPurchase: LiveData<Resource<ResponseBody>>
        get() = _verifyIAPPurchase

    fun verifyIAPPurchase(url: String,body: IAPModel)= viewModelScope.launch {
        // Unlike the other calls here, this one passes no token to the repository.
        _verifyIAPPurchase.value = repository.verifyIAPPurchase(url,body)
    }
    /**
     * End Verify IAP Purchase API
     * ----------------------------------------------------------------------------------------------------------------
     */

    /**
     * Wish list api
     */
    private val _wishListed = MutableLiveData<Resource<ArrayList<String>>>()

    val wishListed: LiveData<Resource<ArrayList<String>>>
        get() = _wishListed

    fun wishList(
        body: AddWishList,
        url: String,
        token: String,
        isAddListener: (Boolean) -> Unit
    ) =
        viewModelScope.launch {
            val response = repository.addWishList(url, body, token)

            // This mirrors the removal flow: only Resource.Success reports true.
            if (response is Resource.Success)
                isAddListener.invoke(true)
            else
                isAddListener.invoke(false)
            // This posts after the callback, so LiveData observers see the result after the
            // callback has already run.
            _wishListed.value = response
        }
}
