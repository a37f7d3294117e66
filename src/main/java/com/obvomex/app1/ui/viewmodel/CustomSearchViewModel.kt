/*
 * Exposes paged post search results from CustomSearchPagingSource in pages of 20. The pages are
 * cached in viewModelScope, so collectors share them and they outlive configuration changes for as
 * long as the ViewModel lives.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.repository.CustomSearchRepository
import com.obvomex.app1.ui.pagingSources.CustomSearchPagingSource

import java.util.HashMap

import kotlinx.coroutines.flow.Flow

/**
 * CustomSearchViewModel to provide the paged search results
 */
class CustomSearchViewModel constructor(private val repository: CustomSearchRepository) :
    ViewModel() {

    /**
     * The pager reads these only when it creates a paging source, so set them before collecting
     * listData or before triggering a refresh.
     */
    var apiUrl = ""
    var queryMap: HashMap<String, @JvmSuppressWildcards Any> = HashMap()

    //Paging Source
    val listData: Flow<PagingData<PostsDataItem>> =
        Pager(
            config = PagingConfig(
                pageSize = 20,
            ),
            pagingSourceFactory = { CustomSearchPagingSource(repository, apiUrl, queryMap) }
        ).flow.cachedIn(viewModelScope)
}
