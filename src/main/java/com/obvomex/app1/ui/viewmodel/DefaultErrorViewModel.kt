/*
 * Loads default data, app settings and dashboard data from the repository in viewModelScope
 * coroutines. Default data and settings results go to private MutableLiveData fields that are read
 * through matching LiveData getters. The dashboard result is handed to the ApiData singleton
 * instead of a LiveData. Because viewModelScope resumes on the main thread, results can be
 * assigned through value directly.
 */
package com.obvomex.app1.ui.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.DefaultErrorRepository

import kotlinx.coroutines.launch

/**
 * DefaultErrorViewModel to load default data, app settings and dashboard data
 */
class DefaultErrorViewModel constructor(
    private val repository: DefaultErrorRepository,
    private val application: Application
) :
    ViewModel() {

    private val _defaultDataResponseV2 =
        MutableLiveData<Resource<DefaultData>>()
    private val _defaultDataResponseV1 =
        MutableLiveData<Resource<DefaultData>>()
    private var _settingsData: MutableLiveData<Resource<SettingsData>> = MutableLiveData()
    private var _dashboardData: MutableLiveData<Resource<DashboardData>> = MutableLiveData()

    /**
     * The V1 and V2 methods call the same repository method but post to separate LiveData fields,
     * so observers of one never see results requested through the other.
     */
    fun getDefaultDataV2(
        url: String
    ) {
        viewModelScope.launch {
            _defaultDataResponseV2.value = repository.getDefaultData(url)
        }
    }

    fun getDefaultDataV1(
        url: String
    ) {
        viewModelScope.launch {
            _defaultDataResponseV1.value = repository.getDefaultData(url)
        }
    }

    val defaultDataV2: LiveData<Resource<DefaultData>>
        get() = _defaultDataResponseV2

    val defaultDataV1: LiveData<Resource<DefaultData>>
        get() = _defaultDataResponseV1


    fun getAsyncDashboard(url: String) =
        viewModelScope.launch {
            val response = repository.getAsyncDashboard(url)
            // Only a successful response is stored in ApiData, together with the application
            // context; any other Resource result is not passed on.
            if (response is Resource.Success) {
                ApiData.getInstance().setDashboardData(application, response.value)
            }
        }


    val dashboardData: LiveData<Resource<DashboardData>>
        get() = this._dashboardData

    fun getSettings(url: String) = viewModelScope.launch {
        _settingsData.value = repository.getAppSettings(url)
    }

    val settingsData: LiveData<Resource<SettingsData>>
        get() = _settingsData

}
