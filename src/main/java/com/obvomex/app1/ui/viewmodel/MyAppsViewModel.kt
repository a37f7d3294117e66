/*
 * Backs the all-apps screen: listData pages apps from AllAppsPagingSource 20 at a time, and
 * performLogout stores the logout result in adminLogoutData. The Pager builds its paging source
 * lazily and reads listener at that point, so listener must be assigned before listData is first
 * collected.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.obvomex.app1.interfaces.AllAppsListener
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.adminLogout.AdminLogoutResponse
import com.obvomex.app1.repository.MyAppsRepository
import com.obvomex.app1.ui.pagingSources.AllAppsPagingSource
import com.obvomex.baselibrary.myapp.AMSAllAppValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class MyAppsViewModel(
    private val repository: MyAppsRepository
) : ViewModel() {

    lateinit var listener: AllAppsListener

    private var _adminLogoutData: MutableLiveData<Resource<AdminLogoutResponse>> = MutableLiveData()
    val adminLogoutData: LiveData<Resource<AdminLogoutResponse>>
        get() = _adminLogoutData

    fun performLogout() = viewModelScope.launch {
        _adminLogoutData.value = repository.logout()
    }

    /**
     * Read only when a new paging source is created, so a changed search text takes effect after
     * the current source is invalidated or the list is refreshed.
     */
    var searchAppText: String = ""

    /**
     * cachedIn keeps loaded pages in viewModelScope, so new collectors such as a recreated view
     * reuse them instead of reloading.
     */
    val listData: Flow<PagingData<AMSAllAppValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { createPagingSource() }
    ).flow.cachedIn(viewModelScope)

    private fun createPagingSource() =
        AllAppsPagingSource(
            repository,
            searchAppText,
            listener
        )
}
