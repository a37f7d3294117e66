/*
 * Exposes the login flow's network results to the UI. Each public method launches a coroutine in
 * viewModelScope, asks LoginRepository for one Resource, and stores it in a private
 * MutableLiveData. Observers see that data only through its read-only LiveData getter. The five
 * calls share no state besides the repository, so the UI decides their order, for example by
 * passing a token from one result into getUserAuthCookies or getUserProfile.
 */
package com.obvomex.app1.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.login.VerifyUserData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.LoginRepository
import kotlinx.coroutines.launch
import java.util.HashMap

class LoginViewModel(private val repository: LoginRepository, private val application: Application) :
    ViewModel() {

    private var _verifyUser: MutableLiveData<Resource<VerifyUserData>> = MutableLiveData()
    val verifyUser: LiveData<Resource<VerifyUserData>>
        get() = _verifyUser

    private var _userLogin: MutableLiveData<Resource<LoginData>> = MutableLiveData()
    val userLogin: LiveData<Resource<LoginData>>
        get() = _userLogin

    private var _registerUser: MutableLiveData<Resource<LoginData>> = MutableLiveData()
    val registerUser: LiveData<Resource<LoginData>>
        get() = _registerUser

    private var _authCookies: MutableLiveData<Resource<AuthCookiesData>> = MutableLiveData()
    val authCookies: LiveData<Resource<AuthCookiesData>>
        get() = _authCookies

    private var _userProfile: MutableLiveData<Resource<UserProfileData>> = MutableLiveData()
    val userProfile: LiveData<Resource<UserProfileData>>
        get() = _userProfile


    fun verifyUser(url: String, email: String) = viewModelScope.launch {
        // setValue delivers synchronously to active observers, so they receive the result and then
        // null. An observer that becomes active later receives only the null, so observers must
        // skip null values.
        _verifyUser.value = repository.verifyUser(url, email)
        // reset right after the result has been posted
        _verifyUser.value = null
    }

    /**
     * The map goes straight to the repository as the login request fields.
     */
    fun performLogin(url: String, map: HashMap<String, String>) = viewModelScope.launch {
        _userLogin.value = repository.userLogin(url, map)
    }

    fun registerUser(
        url: String, email: String, password: String
    ) = viewModelScope.launch {
        // Registration returns the same LoginData type as login but uses its own LiveData, so a
        // login observer never receives a registration result.
        _registerUser.value = repository.registerUser(url, email, password)
    }

    fun getUserAuthCookies(url: String, token: String) = viewModelScope.launch {
        _authCookies.value = repository.getUserAuthCookies(url, token)
    }

    fun getUserProfile(url: String, token: String) = viewModelScope.launch {
        _userProfile.value = repository.getUserProfile(url, token)
    }

}
