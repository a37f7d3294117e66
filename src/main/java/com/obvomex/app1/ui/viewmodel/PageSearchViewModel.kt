/*
 * Provides a stream of search results as PagesDataItem, 20 per page, from PageSearchPagingSource.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.obvomex.app1.network.models.pagesData.PagesDataItem
import com.obvomex.app1.repository.PageSearchRepository
import com.obvomex.app1.ui.pagingSources.PageSearchPagingSource

import kotlinx.coroutines.flow.Flow

class PageSearchViewModel (private val repository: PageSearchRepository) : ViewModel() {

    var apiUrl: String = ""

    var queryMap: HashMap<String, Any> = HashMap()

    /**
     * The factory reads apiUrl and queryMap each time it creates a source, so a changed query
     * applies only after a refresh; cachedIn shares the loaded pages within viewModelScope.
     */
    val listData: Flow<PagingData<PagesDataItem>> =
        Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = { PageSearchPagingSource(repository, apiUrl, queryMap) }
        ).flow.cachedIn(viewModelScope)
}
