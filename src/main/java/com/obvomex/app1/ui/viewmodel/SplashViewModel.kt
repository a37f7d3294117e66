/*
 * Loads the data the splash screen needs through SplashRepository, with each request run in its
 * own coroutine on viewModelScope. Finished results are stored in LiveData fields that the screen
 * observes through read-only getters. The async dashboard request works differently: its result is
 * not stored in LiveData, and only a successful response is handed to the ApiData singleton
 * together with the Application.
 */
package com.obvomex.app1.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.initData.InitData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.SplashRepository
import kotlinx.coroutines.launch

class SplashViewModel(
    private val repository: SplashRepository,
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * V1 and V2 use the same repository call, but each keeps its own LiveData, so an observer of
     * one request never receives the result of the other.
     */
    private val _defaultDataResponseV2 = MutableLiveData<Resource<DefaultData>>()
    private val _defaultDataResponseV1 = MutableLiveData<Resource<DefaultData>>()
    private var _settingsData = MutableLiveData<Resource<SettingsData>>()
    private val _initData = MutableLiveData<Resource<InitData>>()
    private var _dashboardData = MutableLiveData<Resource<DashboardData>>()

    val defaultDataV1: LiveData<Resource<DefaultData>>
        get() = _defaultDataResponseV1
    val defaultDataV2: LiveData<Resource<DefaultData>>
        get() = _defaultDataResponseV2

    val initData: LiveData<Resource<InitData>>
        get() = _initData

    /**
     * viewModelScope runs on the main dispatcher, so assigning value directly is allowed. It also
     * cancels the coroutine when the ViewModel is cleared, and a result that arrives after that is
     * never published.
     */
    fun getDefaultDataV1(url: String) {
        viewModelScope.launch {
            _defaultDataResponseV1.value = repository.getDefaultData(url)
        }
    }

    fun getDefaultDataV2(url: String) {
        viewModelScope.launch {
            _defaultDataResponseV2.value = repository.getDefaultData(url)
        }
    }

    fun getInitData(url: String) {
        viewModelScope.launch {
            _initData.value = repository.getInitData(url)
        }
    }


    /**
     * Returns the Job so the caller can join or cancel it. A response other than Resource.Success
     * is dropped, so observers get no error state for this request.
     */
    fun getAsyncDashboard(url: String) = viewModelScope.launch {

        val response = repository.getAsyncDashboard(url)
        if (response is Resource.Success) {
            // The Application passed in the constructor is given to ApiData here, rather than an
            // Activity context.
            ApiData.instance.setDashboardData(this@SplashViewModel.application, response.value)
        }
    }

    val dashboardData: LiveData<Resource<DashboardData>>
        get() = _dashboardData

    /**
     * Like getAsyncDashboard, this returns the launched Job, but it publishes every Resource,
     * including failures, to settingsData.
     */
    fun getSettings(url: String) = viewModelScope.launch {

        _settingsData.value = repository.getAppSettings(url)
    }

    val settingsData: LiveData<Resource<SettingsData>>
        get() = _settingsData
}
