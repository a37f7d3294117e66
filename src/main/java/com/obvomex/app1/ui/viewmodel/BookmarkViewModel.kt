/*
 * Exposes a paged stream of bookmarked posts and sends add and remove bookmark requests through
 * the repository. Results come back only through caller callbacks. The pager builds each
 * BookmarkPagingSource from the public mutable fields, so `listener` must be assigned before the
 * flow is first collected. Add and remove share one set of in-flight post ids. A request whose ids
 * overlap it is rejected. Otherwise its ids are held until the call ends.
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
import com.obvomex.app1.repository.BookmarkRepository
import com.obvomex.app1.ui.pagingSources.BookmarkPagingSource
import com.obvomex.baselibrary.custompost.AMSPostListValue
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class BookmarkViewModel(
    private val repository: BookmarkRepository
) : ViewModel() {

    var apiUrl: String = ""
    var queryMap: HashMap<String, Any> = hashMapOf()
    var offlineMap: HashMap<String, Any> = hashMapOf()
    var showExcerpt: Boolean = true
    var showAuthor: Boolean = false
    var showBookmark = false
    var authToken: String = ""
    var bookmarkList = arrayListOf<Long>()
    var bookmarkOfflineList = arrayListOf<Long>()
    lateinit var listener: PostPagingListener

    // Post ids with an add or remove request in progress; a request touching any of them is rejected.
    private val inFlightIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap())

    var isAddAPICalled = false

    var isRemoveAPICalled = false

    /**
     * The factory reads the fields when each paging source is created, so field changes take
     * effect only on the next refresh. Pages of 20 are cached for the life of viewModelScope.
     */
    val listData: Flow<PagingData<AMSPostListValue>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = {
            BookmarkPagingSource(
                repository,
                apiUrl,
                queryMap,
                listener,
                showExcerpt,
                showAuthor,
                showBookmark,
                bookmarkList,
                bookmarkOfflineList,
                authToken
            )
        }
    ).flow.cachedIn(viewModelScope)

    fun addBookmark(
        url: String,
        token: String,
        map: HashMap<String, ArrayList<Long>>,
        isAdded: (Boolean) -> Unit,
        list: (arrayList: ArrayList<Long>) -> Unit
    ) = viewModelScope.launch {
        // A map without "post_ids" gives an empty list, which passes the overlap check and locks
        // no ids.
        val postIds = map["post_ids"] ?: arrayListOf()
        // For example, with 5 and 7 in flight, a request for [7, 9] reports false and leaves 9
        // unlocked.
        if (postIds.any { inFlightIds.contains(it) }) {
            isAdded(false)
            return@launch
        }

        // The ids are locked before the suspending network call, so a second request arriving
        // meanwhile is turned away.
        this@BookmarkViewModel.inFlightIds.addAll(postIds)

        try {
            when (val response = repository.addBookmark(url, token, map)) {
                is Resource.Failure -> {
                    isAdded(false)
                }

                is Resource.Success -> {
                    // A Success carrying a null value still reports true but skips the list
                    // callback.
                    response.value?.let {
                        list(it)
                    }
                    isAdded(true)
                }
            }
        } finally {
            // This release also runs on failure or coroutine cancellation, so ids cannot stay
            // locked.
            this@BookmarkViewModel.inFlightIds.removeAll(postIds.toSet())
        }
    }

    fun removeBookmark(
        url: String,
        token: String,
        map: HashMap<String, ArrayList<Long>>,
        isRemoved: (Boolean) -> Unit,
        list: (arrayList: ArrayList<Long>) -> Unit
    ) = viewModelScope.launch {
        // Follows the same locking rules as addBookmark, sharing the same in-flight set.
        val postIds = map["post_ids"] ?: arrayListOf()
        if (postIds.any { inFlightIds.contains(it) }) {
            isRemoved(false)
            return@launch
        }

        this@BookmarkViewModel.inFlightIds.addAll(postIds)

        try {
            when (val response = repository.removeBookmarks(url, token, map)) {
                is Resource.Failure -> {
                    isRemoved(false)
                }

                is Resource.Success -> {
                    response.value?.let {
                        list(it)
                    }
                    isRemoved(true)
                }
            }
        } finally {
            // The release runs on every exit path, so a later retry for these ids can proceed.
            this@BookmarkViewModel.inFlightIds.removeAll(postIds.toSet())
        }
    }

    /**
     * Only records the changes through the repository's offline store. No callback reports
     * completion.
     */
    fun updateBookmarkLocally(
        addedList: ArrayList<Long>, removedList: ArrayList<Long>
    ) = viewModelScope.launch {
        repository.updateBookmarkInOffline(addedList, removedList)
    }
}
