/*
 * Loads page data in two ways. getAllPages fetches one whole result into pagesData, while listData
 * streams pages of AMSPageListValue, 20 per page, from PagesPagingSource, built from apiUrl,
 * queryMap and listener. Those fields are read whenever the Pager creates a source, so set them
 * before listData is collected; the lateinit listener throws if it is read unset.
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

import com.obvomex.app1.interfaces.PagePagingListener
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.repository.PageListRepository
import com.obvomex.app1.ui.pagingSources.PagesPagingSource
import com.obvomex.baselibrary.custompages.AMSPageListValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class PageListViewModel (private val repository: PageListRepository) : ViewModel() {
    private val _pagesData: MutableLiveData<Resource<PagesData>> = MutableLiveData()

    var apiUrl: String = ""

    var queryMap: HashMap<String, Any> = HashMap()

    /**
     * This runs in viewModelScope, so it is cancelled with the ViewModel, and the assignment
     * happens on the main dispatcher, as setting a value requires.
     */
    fun getAllPages(url: String) = viewModelScope.launch {
        _pagesData.value = repository.getAllPages(url)
    }

    val pagesData: LiveData<Resource<PagesData>>
        get() = _pagesData

    lateinit var listener: PagePagingListener

    val listData: Flow<PagingData<AMSPageListValue>> =
        Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = { PagesPagingSource(repository, apiUrl, queryMap, listener) }
        ).flow.cachedIn(viewModelScope)
}
