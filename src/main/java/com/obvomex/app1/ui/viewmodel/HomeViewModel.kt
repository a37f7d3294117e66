/*
 * Exposes the home screen's network results to the UI. Each public method launches a coroutine in
 * viewModelScope, awaits the matching HomeRepository call, and stores the returned Resource in a
 * private MutableLiveData that observers read through a read-only LiveData getter. The wishlist
 * add and remove calls also report a Boolean through a callback, which runs before the Resource is
 * stored. Calls are independent, and concurrent calls of one kind overwrite each other, so the
 * last one to finish wins.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.network.response.ErrorBody
import com.obvomex.app1.repository.HomeRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class HomeViewModel(private val repository: HomeRepository) : ViewModel() {
    /**
     * Filled only by getAsyncDashboard further down.
     */
    private val _dashboardData = MutableLiveData<Resource<DashboardData>>()
    val dashboardData: LiveData<Resource<DashboardData>>
        get() = _dashboardData

    private val _userProfile = MutableLiveData<Resource<UserProfileData>>()
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile

    /**
     * viewModelScope runs on the main dispatcher, so assigning value directly is allowed here. The
     * returned Job lets a caller cancel or join the request.
     */
    fun getUserProfile(url: String, token: String) = viewModelScope.launch {
        val response = repository.getUserProfile(url, token)
        _userProfile.value = response
    }

    private val _createOrder = MutableLiveData<Resource<CreateOrderResponse>>()
    val createOrder: LiveData<Resource<CreateOrderResponse>> get() = _createOrder
    /**
     * The body map is handed to the repository as is; its keys are decided by the caller.
     */
    fun createOrder(url: String, body: HashMap<String, Any>, token: String) = viewModelScope.launch {
        val response = repository.createOrder(url, body, token)
        _createOrder.value = response
    }

    /**
     * Unlike the profile and order calls, no token is sent.
     */
    fun getAsyncDashboard(url: String) = viewModelScope.launch {
        val response = repository.getAsyncDashboard(url)
        _dashboardData.value = response
    }


    private val _wishListed = MutableLiveData<Resource<ArrayList<String>>>()
    val wishListed: LiveData<Resource<ArrayList<String>>>
        get() = _wishListed

    fun wishList(
        body: AddWishList, url: String, token: String,
        isAddListener: (isAdded: Boolean) -> Unit
    ) =
        viewModelScope.launch {
            val value = repository.addWishList(url, body, token)
            // Only Success and Failure are matched.
            when (value) {
                is Resource.Success -> {
                    isAddListener.invoke(true)
                }
                is Resource.Failure -> {
                    // Without an error body or its data, the callback gets false. For example, a
                    // 409 status gives true and a 500 status gives false.
                    if (value.errorBody?.data != null) {
                        // The cast assumes the failure's errorBody is an ErrorBody.
                        if ((value.errorBody as ErrorBody).data?.status == 409) { //already listed
                            isAddListener.invoke(true)
                        } else
                            isAddListener.invoke(false)
                    } else
                        isAddListener.invoke(false)
                }
            }
            // Set after the callback, so on a 409 observers still see a Failure even though the
            // callback reported true.
            _wishListed.value = value
        }

    /**
     * Remove from wish list
     */
    private val _removedFromWishList = MutableLiveData<Resource<ArrayList<String>>>()
    val removedFromWishList: LiveData<Resource<ArrayList<String>>>
        get() = _removedFromWishList

    fun removeFromWishList(
        body: AddWishList, url: String, token: String,
        isRemovedListener: (isRemoved: Boolean) -> Unit
    ) =
        viewModelScope.launch {
            val value = repository.removeFromWishList(url, body, token)
            when (value) {
                is Resource.Success -> {
                    isRemovedListener.invoke(true)
                }
                is Resource.Failure -> {
                    // a 409 conflict is treated as success
                    if (value.errorBody?.data != null) {
                        // This uses the same cast and null checks as the add path.
                        if ((value.errorBody as ErrorBody).data?.status == 409) {
                            isRemovedListener.invoke(true)
                        } else
                            isRemovedListener.invoke(false)
                    } else
                        isRemovedListener.invoke(false)
                }
            }
            // As with adding, the raw Resource is stored after the callback has run.
            _removedFromWishList.value = value
        }

    /**
     * Verify IAPPurchaseDetails for in app purchase
     */
    private val _verifyIAPPurchase = MutableLiveData<Resource<ResponseBody>>()
    val verifyIAPPurchase: LiveData<Resource<ResponseBody>> get() = _verifyIAPPurchase
    /**
     * Only the url and the purchase model are sent, with no token, and the raw ResponseBody is
     * exposed unparsed.
     */
    fun verifyIAPPurchase(url: String, body: IAPModel) = viewModelScope.launch {
        val response = repository.verifyIAPPurchase(url, body)
        _verifyIAPPurchase.value = response
    }

}
