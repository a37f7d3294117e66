/*
 * Sends a billing update through BillingRepository in viewModelScope and publishes the returned
 * Resource on userProfileData; the coroutine is cancelled when the ViewModel is cleared.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.BillingRepository

import kotlinx.coroutines.launch

class BillingViewModel(private val repository: BillingRepository): ViewModel() {
    private var _userProfileData = MutableLiveData<Resource<UserProfileData>>()
    val userProfileData: LiveData<Resource<UserProfileData>>
        get() = _userProfileData

    /**
     * Returns the launched Job; viewModelScope runs on the main dispatcher, so assigning value
     * directly is allowed here.
     */
    fun updateBillingDetails(url: String, token: String, body: HashMap<String, Any>) = viewModelScope.launch {
        _userProfileData.value = repository.updateBillingDetails(url, token, body)
    }
}
