/*
 * Wraps PaymentsRepository calls for checkout. Each function launches in viewModelScope, waits for
 * one repository call and stores its Resource in a private MutableLiveData exposed read-only. The
 * calls are independent, and repeated calls overwrite the earlier value, so the last one to finish
 * wins.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.order.GetOrderDetails
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.PaymentsRepository
import com.google.gson.JsonElement

import kotlinx.coroutines.launch

class PaymentsViewModel(private val repository: PaymentsRepository) : ViewModel() {

    private val _paymentsMethods: MutableLiveData<Resource<List<PaymentMethodResponse>>> = MutableLiveData()

    private val _createOrder: MutableLiveData<Resource<CreateOrderResponse>> = MutableLiveData()

    private val _getOrderDetails: MutableLiveData<Resource<JsonElement>> = MutableLiveData()

    private val _userProfile: MutableLiveData<Resource<UserProfileData>> = MutableLiveData()

    fun getPaymentsMethods(url: String) = viewModelScope.launch {
        _paymentsMethods.value = repository.getPaymentMethods(url)
    }

    val paymentsMethods: LiveData<Resource<List<PaymentMethodResponse>>>
        get() = _paymentsMethods

    /**
     * Both assignments run on the main thread, so active observers get the profile and then null,
     * while an observer that starts later sees only null; observers must ignore null.
     */
    fun getUserProfile(url: String, token: String) = viewModelScope.launch {
        _userProfile.value = repository.getUserProfile(url, token)
        // Reset once the result has been delivered to current observers
        _userProfile.value = null
    }

    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile

    fun createOrder(url: String, body: HashMap<String, Any>, token: String) = viewModelScope.launch {
        _createOrder.value = repository.createOrder(url, body, token)
    }

    val createOrder: LiveData<Resource<CreateOrderResponse>>
        get() = _createOrder

    /**
     * As with createOrder, this property shares its name with a function, and Kotlin tells them
     * apart by call syntax. The details arrive as a raw JsonElement.
     */
    val getOrderDetails: LiveData<Resource<JsonElement>>
        get() = _getOrderDetails

    fun getOrderDetails(url: String, body: GetOrderDetails) = viewModelScope.launch {
        _getOrderDetails.value = repository.getOrderDetails(url, body)
    }
}
