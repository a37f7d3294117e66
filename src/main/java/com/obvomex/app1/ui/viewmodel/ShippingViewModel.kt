/*
 * Sends shipping-detail updates and shipping-method queries to ShippingRepository, each in a
 * coroutine on viewModelScope. Each Resource result is exposed as read-only LiveData backed by a
 * private mutable one. The two operations are independent, and neither reads the other's result.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.shipping.ShippingMethodModel
import com.obvomex.app1.network.models.shipping.ShippingMethodResponse
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.ShippingRepository

import java.util.HashMap

import kotlinx.coroutines.launch

class ShippingViewModel (
    private val repository : ShippingRepository
) : ViewModel() {

    // --- update shipping details cell ---
    private val _userProfileData = MutableLiveData<Resource<UserProfileData>>()
    val userProfileData : LiveData<Resource<UserProfileData>> = _userProfileData
    /**
     * Publishes the user profile that the repository returns after the update. Observers receive
     * that Resource exactly as the repository returns it.
     */
    fun updateShippingDetails(url: String, token: String, body: HashMap<String, Any>) =
        viewModelScope.launch {
            val response = repository.updateShippingDetails(url,token,body)
            _userProfileData.value = response
        }

    // --- shipping methods cell ---
    private val _shippingMethods = MutableLiveData<Resource<List<ShippingMethodResponse>>>()
    val shippingMethods : LiveData<Resource<List<ShippingMethodResponse>>> = _shippingMethods
    /**
     * A second call before the first finishes starts a parallel request. Whichever request
     * completes last sets shippingMethods.
     */
    fun getShippingMethods(url: String, body : ShippingMethodModel) =
        viewModelScope.launch {
            val response = repository.getShippingMethods(url, body)
            _shippingMethods.value = response
        }
}
