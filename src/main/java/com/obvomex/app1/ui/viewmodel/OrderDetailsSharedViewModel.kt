/*
 * Holds one order for the screens that share this ViewModel: one side calls setOrderResponse, and
 * observers of orderResponse receive the latest value.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvomex.app1.network.models.order.CreateOrderResponse

class OrderDetailsSharedViewModel () : ViewModel() {
    var response: CreateOrderResponse? = null

    private val _orderResponse = MutableLiveData<CreateOrderResponse>()

    /**
     * LiveData requires this assignment on the main thread.
     */
    fun setOrderResponse(value: CreateOrderResponse) {
        _orderResponse.value = value
    }

    val orderResponse: LiveData<CreateOrderResponse>
        get() = _orderResponse
}
