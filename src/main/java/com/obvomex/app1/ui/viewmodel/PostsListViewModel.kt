/*
 * Supplies paged post lists and runs bookmark requests through the repository. Each pager builds a
 * new paging source on every invalidation, reading apiUrl, queryMap and the other mutable fields
 * at that moment, so callers set them (and listener, for the compose flow) before collecting.
 * addBookmark and removeBookmark share inFlightIds so one post id is never in two pending
 * requests, and report results through callbacks.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.obvomex.app1.interfaces.PostPagingListener
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.repository.PostListRepository
import com.obvomex.app1.ui.pagingSources.PostComposePagingSource
import com.obvomex.app1.ui.pagingSources.PostPagingSource
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class PostsListViewModel(val repository: PostListRepository) : ViewModel() {

    var apiUrl: String = ""
    var queryMap: HashMap<String, Any> = hashMapOf()
    var offlineMap: HashMap<String, Any> = hashMapOf()
    var showExcerpt: Boolean = true
    var authToken: String = ""
    var showAuthor: Boolean = false
    var showBookmark: Boolean = false
    var bookmarkList: ArrayList<Long> = arrayListOf()
    /**
     * Must be assigned before composeListData loads, or the factory throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: PostPagingListener
    /**
     * Thread-safe set of post ids with a bookmark request pending, used by both addBookmark and
     * removeBookmark.
     */
    internal val inFlightIds = java.util.Collections.newSetFromMap<Long>(java.util.concurrent.ConcurrentHashMap())

    /**
     * cachedIn keeps loaded pages, 20 per page, in viewModelScope so a screen that collects again
     * reuses them.
     */
    val listData: Flow<PagingData<PostsDataItem>> =
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { PostPagingSource(repository, apiUrl, queryMap) }
        ).flow.cachedIn(viewModelScope)

    val composeListData: Flow<PagingData<AMSPostListValue>> =
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                PostComposePagingSource(
                    repository,
                    apiUrl,
                    queryMap,
                    listener,
                    showExcerpt,
                    offlineMap,
                    showAuthor,
                    showBookmark,
                    bookmarkList
                )
            }
        ).flow.cachedIn(viewModelScope)


    fun addBookmark(
        url: String,
        token: String,
        map: HashMap<String, ArrayList<Long>>,
        isAdded: ((s: Boolean) -> Unit),
        list: (ArrayList<Long>) -> Unit
    ) = viewModelScope.launch {
        // A missing post_ids key gives an empty list, which passes the guard and sends the request
        // with no ids marked.
        val newIds = map["post_ids"] ?: arrayListOf()
        // Skip the whole batch if any id is already in flight.
        if (newIds.isNotEmpty() && newIds.any { it in inFlightIds }) {
            isAdded(false)
            return@launch
        }
        // Ids are marked before the network call so a second tap during the request is rejected.
        inFlightIds.addAll(newIds)
        try {
            when (val data = repository.addBookmark(url, token, map)) {
                is Resource.Failure -> isAdded(false)
                is Resource.Success -> {
                    // Only a non-null returned list is forwarded; isAdded(true) fires either way.
                    data.value?.let { list(it) }
                    isAdded(true)
                }
            }
        } finally {
            // Runs even on failure or cancellation, so ids added as [5, 7] are both freed for
            // later requests.
            inFlightIds.removeAll(newIds.toSet())
        }
    }

    fun removeBookmark(
        url: String,
        token: String,
        map: HashMap<String, ArrayList<Long>>,
        isRemoved: ((s: Boolean) -> Unit),
        list: (ArrayList<Long>) -> Unit
    ) = viewModelScope.launch {
        val removedIds = map["post_ids"] ?: arrayListOf()
        // Same guard as addBookmark: if id 3 is pending in an add, removing [3] reports false at
        // once.
        if (removedIds.isNotEmpty() && removedIds.any { it in inFlightIds }) {
            isRemoved(false)
            return@launch
        }
        inFlightIds.addAll(removedIds)
        try {
            when (val data = repository.removeBookmarks(url, token, map)) {
                is Resource.Failure -> isRemoved(false)
                is Resource.Success -> {
                    data.value?.let { list(it) }
                    isRemoved(true)
                }
            }
        } finally {
            inFlightIds.removeAll(removedIds.toSet())
        }
    }

    /**
     * Updates only the locally stored bookmarks through the repository; no network request is
     * made.
     */
    fun updateBookmarkLocally(addedList: ArrayList<Long>, removedList: ArrayList<Long>) = viewModelScope.launch {
        repository.updateBookmarkInOffline(addedList, removedList)
    }
}
