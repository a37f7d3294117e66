/*
 * Loads the user profile and the checkout custom fields through the repository inside
 * viewModelScope, and exposes each Resource on its own LiveData.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.AddressRepository
import kotlinx.coroutines.launch

class AddressViewModel(private val repository: AddressRepository): ViewModel() {

    private var _checkoutFieldData = MutableLiveData<Resource<CheckoutFieldData>>()
    private var _userProfile = MutableLiveData<Resource<UserProfileData>>()
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile
    fun getUserProfile(url: String, token: String) = viewModelScope.launch {
        // Active observers receive this result, then the null from the next line; anyone observing
        // later gets only null, so observers must skip null.
        _userProfile.value = repository.getUserProfile(url, token)
        _userProfile.value = null
    }
    val checkoutFieldData: LiveData<Resource<CheckoutFieldData>>
        get() = _checkoutFieldData

    fun getCustomFields(url: String) = viewModelScope.launch {
        // This result is not cleared, so re-observing delivers the last checkout field data again.
        _checkoutFieldData.value = repository.getCheckoutFields(url)
    }
}
