/*
 * Deletes the user account through SettingsRepository, passing url, clientId and token through
 * unchanged. When the coroutine completes, it posts the Resource result to userDelete. The
 * coroutine is cancelled if the ViewModel is cleared first, and then nothing is posted.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.SettingsRepository

import kotlinx.coroutines.launch

class SettingsViewModel (
    private val repository : SettingsRepository
) : ViewModel() {

    private val _userDelete = MutableLiveData<Resource<UserProfileData>>()
    val userDelete : LiveData<Resource<UserProfileData>> = _userDelete
    fun deleteUser(url: String, clientId : String, token : String) =
        viewModelScope.launch {
            val response = repository.deleteUser(url, clientId, token)
            _userDelete.value = response
        }
}
