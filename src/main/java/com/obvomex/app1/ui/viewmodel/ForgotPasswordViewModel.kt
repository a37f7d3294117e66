/*
 * Requests a password reset through the repository and exposes the outcome, wrapped in Resource,
 * as forgotPasswordData.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.forgotPassword.ForgotPasswordData
import com.obvomex.app1.repository.ForgotPasswordRepository
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(private val repository: ForgotPasswordRepository) : ViewModel() {
    private val _forgotPasswordData = MutableLiveData<Resource<ForgotPasswordData>>()
    val forgotPasswordData: LiveData<Resource<ForgotPasswordData>> = _forgotPasswordData

    fun forgotPassword(url: String, email: String) =
        viewModelScope.launch {
            _forgotPasswordData.value = repository.forgotPassword(url, email)
            // Reset once the result has been delivered
            _forgotPasswordData.value = null
        }
}
