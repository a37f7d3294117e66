/*
 * Carries account events between observers of one shared instance, and each method writes a fixed
 * value into its LiveData. Only the logout event is cleared after it is sent. The others keep
 * their last value for observers that subscribe later.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProfileSharedViewModel : ViewModel() {

    private var _loginAction = MutableLiveData<Boolean?>()
    val loginAction: LiveData<Boolean?> get() = _loginAction

    private var _isFromLaunch = MutableLiveData<Boolean?>()
    val isFromLaunch: LiveData<Boolean?> get() = _isFromLaunch

    private var _deleteAccount = MutableLiveData<Boolean?>()
    val deleteAccount: LiveData<Boolean?> get() = _deleteAccount

    private var _profileUpdated = MutableLiveData<Boolean?>()
    val profileUpdated: LiveData<Boolean?> get() = _profileUpdated

    private var _logout = MutableLiveData<Boolean?>()
    val logout: LiveData<Boolean?> get() = _logout

    /**
     * Both writes happen in one main-thread call, so an active observer sees true and then null
     * and must ignore null. An observer that subscribes after the call sees only null.
     */
    fun onLogout() {
        _logout.value = true
        // Reset so the logout event is not delivered again to new observers
        _logout.value = null
    }

    fun onLoginSuccess() {
        _loginAction.value = true
    }

    fun openLoginScreen() {
        _isFromLaunch.value = false
    }

    fun profileUpdated() {
        _profileUpdated.value = true
    }

    fun accountDeleted() {
        _deleteAccount.value = true
    }
}
