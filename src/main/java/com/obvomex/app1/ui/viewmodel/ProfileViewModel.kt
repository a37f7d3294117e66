/*
 * Requests profile, country, password, edit and delete operations through ProfileRepository and
 * publishes each result as a Resource in its own LiveData. Every request method launches a
 * coroutine in viewModelScope, which is cancelled when the ViewModel is cleared. Each one returns
 * the Job so a caller can wait on it or cancel it. Only the profile result is cleared to null
 * after delivery, while the others keep their last result for later observers.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.changePassword.ChangePasswordData
import com.obvomex.app1.network.models.countries.CountryData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.ProfileRepository
import java.util.HashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfileViewModel(private val repository: ProfileRepository) : ViewModel() {

    private var _userProfile = MutableLiveData<Resource<UserProfileData>?>()
    val userProfile: LiveData<Resource<UserProfileData>?>
        get() = _userProfile
    private var _changePasswordData = MutableLiveData<Resource<ChangePasswordData?>>()
    private var _editProfileData = MutableLiveData<Resource<UserProfileData?>>()
    private var _countryData = MutableLiveData<Resource<CountryData?>>()
    val countryData: LiveData<Resource<CountryData?>> get() = _countryData
    private var _userDelete = MutableLiveData<Resource<UserProfileData?>>()


    /**
     * viewModelScope runs on the main dispatcher, so assigning value directly is allowed here. A
     * second call replaces the earlier result rather than queueing behind it.
     */
    fun getCountryData(url: String): Job = viewModelScope.launch {
        _countryData.value = repository.getAllCountries(url)
    }

    /**
     * Observers of userProfile get the result and then null in the same step, so they must skip
     * null. One that subscribes later sees only null.
     */
    fun getUserProfile(url: String, token: String): Job = viewModelScope.launch {
        _userProfile.value = repository.getUserProfile(url, token)
        // Reset so the result is not delivered again to new observers
        _userProfile.value = null
    }

    /**
     * If two calls overlap, each writes when it finishes, so the LiveData ends up holding
     * whichever result finished last.
     */
    fun changePassword(url: String, token: String, body: HashMap<String, String>): Job =
        viewModelScope.launch {
            _changePasswordData.value = repository.changePassword(url, token, body)
        }

    fun deleteUser(url: String, clientId: String, token: String): Job =
        viewModelScope.launch {
            _userDelete.value = repository.deleteUser(url, clientId, token)
        }

    fun editProfile(url: String, token: String, body: HashMap<String, Any>): Job =
        viewModelScope.launch {
            _editProfileData.value = repository.editUserProfile(url, token, body)
        }

    val changePasswordData: LiveData<Resource<ChangePasswordData?>> get() = _changePasswordData
    val editProfileData: LiveData<Resource<UserProfileData?>> get() = _editProfileData
    val userDelete: LiveData<Resource<UserProfileData?>> get() = _userDelete
}
