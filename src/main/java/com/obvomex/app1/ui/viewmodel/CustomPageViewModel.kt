/*
 * Fetches custom page lists and blog category lists from the repository into LiveData, and exposes
 * a paged list of page entries built by CustomPagePagingSource. Each fetch method launches a
 * coroutine in viewModelScope and sets the repository's Resource result on a private
 * MutableLiveData, which screens observe through a read-only getter. The pager reads apiUrl,
 * queryMap, offlineMap and listener only when it builds a paging source, so callers set them
 * before collecting listData.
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
import com.obvomex.app1.network.models.customApi.pages.CustomPageList
import com.obvomex.app1.network.models.pagesData.PagesData
import com.obvomex.app1.repository.CustomPageRepository
import com.obvomex.app1.ui.pagingSources.CustomPagePagingSource
import com.obvomex.baselibrary.custompages.AMSPageListValue

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * CustomPageViewModel to load custom pages, blog categories and the paged page list
 */
class CustomPageViewModel constructor(private val repository: CustomPageRepository) :
    ViewModel() {

    private var _pagesData: MutableLiveData<Resource<CustomPageList>> = MutableLiveData()
    private var _blogCategoriesData: MutableLiveData<Resource<CustomPageList>> = MutableLiveData()
    private var _paginationData: MutableLiveData<Resource<PagesData>> = MutableLiveData()
    /**
     * Assign this before listData is first collected, because the paging source factory reads it
     * and reading an unassigned lateinit property throws.
     */
    lateinit var listener: PagePagingListener

    /**
     * Each call starts its own coroutine and returns its Job, so if calls overlap, whichever
     * finishes last sets the value.
     */
    fun getPageList(url: String) = viewModelScope.launch {
        _pagesData.value = repository.getCustomPageList(url)
    }

    fun getBlogCategories(url: String) = viewModelScope.launch {
        _blogCategoriesData.value = repository.getAllBlogCategories(url)
    }

    val blogCategoriesData: LiveData<Resource<CustomPageList>>
        get() = _blogCategoriesData

    val pagesData: LiveData<Resource<CustomPageList>>
        get() = _pagesData

    val paginationData: LiveData<Resource<PagesData>>
        get() = _paginationData

    /**
     * The pager reads these fields each time it builds a new paging source, so a change takes
     * effect on the next refresh and not on data already loaded.
     */
    var apiUrl = ""
    var queryMap: HashMap<String, @JvmSuppressWildcards Any> = HashMap()
    var offlineMap: HashMap<String, @JvmSuppressWildcards Any> = HashMap()

    //Paging Source
    val listData: Flow<PagingData<AMSPageListValue>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
            ),
            pagingSourceFactory = {
                CustomPagePagingSource(
                    repository,
                    apiUrl,
                    queryMap,
                    listener,
                    offlineMap
                )
            }
        ).flow.cachedIn(viewModelScope)
}
