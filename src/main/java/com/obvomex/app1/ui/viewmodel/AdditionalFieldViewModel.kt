/*
 * Runs profile, auth-cookie and registration requests through the repository inside viewModelScope
 * and publishes each Resource result on its own LiveData for the screen to observe. Each public
 * method writes only its own backing field, so calls are independent. The profile and cookie
 * streams are reset to null right after each result, while edit and registration results stay
 * stored.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.AdditionalFieldRepository
import java.util.HashMap
import kotlinx.coroutines.launch

class AdditionalFieldViewModel(private val repository: AdditionalFieldRepository):ViewModel() {

    private var _editProfileData = MutableLiveData<Resource<UserProfileData>>()
    private var _registerUser = MutableLiveData<Resource<LoginData>>()
    private var _authCookies = MutableLiveData<Resource<AuthCookiesData>>()
    private var _userProfile = MutableLiveData<Resource<UserProfileData>>()
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile
    fun getUserProfile(url: String, token: String) = viewModelScope.launch {
        // setValue delivers to active observers at once, so they get this Resource before the null
        // on the next line; an observer that attaches later sees only null and must treat null as
        // nothing new.
        _userProfile.value = repository.getUserProfile(url, token)
        _userProfile.value = null
    }
    fun editProfile(url: String, token: String, body: HashMap<String, Any>) = viewModelScope.launch {
        _editProfileData.value = repository.editUserProfile(url, token, body)
    }
    val authCookies: LiveData<Resource<AuthCookiesData>>
        get() = _authCookies

    val editProfileData: LiveData<Resource<UserProfileData>>
        get() = _editProfileData

    val registerUser: LiveData<Resource<LoginData>>
        get() = _registerUser

    fun getUserAuthCookies(url: String, token: String) = viewModelScope.launch {
        _authCookies.value = repository.getUserAuthCookies(url, token)
        _authCookies.value = null
    }

    fun registerUser(url: String, body: HashMap<String, Any>) = viewModelScope.launch {
        // Unlike the profile and cookie methods, this result is kept, so an observer attaching
        // later still receives the last registration Resource.
        _registerUser.value = repository.registerUser(url, body)
    }
}
