/*
 * Holds the state behind a detail screen. Page, post and custom-API results are fetched through
 * DetailsRepository in viewModelScope and published as LiveData, while bookmark add and remove
 * calls report back through callbacks instead. The related-posts pager reads the public vars such
 * as apiUrl, queryMap, blogId and bookmarkList each time it builds a paging source, so callers
 * should set them before listData is collected. The shared inFlightIds set keeps one bookmark
 * request per post id running at a time: each request claims its ids before calling the repository
 * and releases them in a finally block.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.Pager
import androidx.paging.cachedIn

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.pageDetailResponse.PageDetailResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponse
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponseItem
import com.obvomex.app1.repository.DetailsRepository
import com.obvomex.app1.ui.pagingSources.RelatedPostPagingSource

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.launch

class DetailsViewModel(private val repository: DetailsRepository) :
    ViewModel() {

    /**
     * Handling Page Details API using Coroutines
     **/

    private val _pageDetails: MutableLiveData<Resource<PageDetailResponse>> = MutableLiveData()
    val pageDetails: LiveData<Resource<PageDetailResponse>>
        get() = _pageDetails

    private val _postDetails: MutableLiveData<Resource<PostDetailResponse?>> = MutableLiveData()
    val postDetails: LiveData<Resource<PostDetailResponse?>>
        get() = _postDetails

    private val _customApiDetails: MutableLiveData<Resource<PostDetailResponseItem?>> =
        MutableLiveData()
    val customApiDetails: LiveData<Resource<PostDetailResponseItem?>>
        get() = _customApiDetails

    var blogId = 0L
    var showBookmarks = false
    var apiUrl = ""
    var queryMap = HashMap<String, Any>()
    var offlineMap = HashMap<String, Any>()
    var showExcerpt = true
    var showAuthorInRelatedPosts = true
    var authToken = ""
    var bookmarkList = arrayListOf<Long>()
    fun getPageDetails(
        url: String,
        id: String,
        title: String
    ) {
        // The result is assigned only after the suspending call returns. Two calls started close
        // together each write their own result, so whichever finishes last is what observers keep.
        viewModelScope.launch {
            _pageDetails.value =
                repository.getPageDetails(url, id, title)
        }
    }

    fun getCustomApiDetails(
        url: String,
        offlineMap: HashMap<String, Any>
    ) {
        viewModelScope.launch {
            _customApiDetails.value = repository.getCustomApiData(url, offlineMap)
        }
    }

    fun getPostDetails(
        url: String,
        queryMap: HashMap<String, Any>,
        fromHomeScreen: Boolean
    ) {
        viewModelScope.launch {
            _postDetails.value =
                repository.getPostDetails(url, queryMap, fromHomeScreen)
        }
    }


    fun addBookmark(
        url: String,
        token: String,
        map: HashMap<String, ArrayList<Long>>,
        isAdded: (isSuccess: Boolean) -> Unit,
        list: (bookmarkList: ArrayList<Long>) -> Unit
    ) =
        viewModelScope.launch {
            // A map without "post_ids" yields an empty list, so the overlap check passes, nothing
            // is claimed and the repository is still called.
            val postIds = map["post_ids"] ?: ArrayList()
            // Refuse while another bookmark request for any of these posts is still running
            if (postIds.any { inFlightIds.contains(it) }) {
                // Example: with ids 5 and 7 in flight, a call for [7, 9] reports false at once and
                // never reaches the repository.
                isAdded(false)
                return@launch
            }
            // Nothing suspends between the check above and these adds, so two launches on the same
            // dispatcher cannot both pass the check for one id.
            postIds.forEach { inFlightIds.add(it) }
            try {
                when (val response = repository.addBookmark(url, token, map)) {
                    is Resource.Success -> {
                        // A Success with a null value still reports true but skips the list
                        // callback.
                        response.value?.let { list(it) }
                        isAdded(true)
                    }
                    is Resource.Failure -> {
                        isAdded(false)
                    }
                }
            } finally {
                // Runs even if the repository call throws or the coroutine is cancelled, so the
                // ids are not left blocked.
                postIds.forEach { inFlightIds.remove(it) }
            }
        }

    fun removeBookmark(
        url: String,
        token: String,
        map: HashMap<String, ArrayList<Long>>,
        isRemoved: (isSuccess: Boolean) -> Unit,
        list: (bookmarkList: ArrayList<Long>) -> Unit
    ) =
        viewModelScope.launch {
            // This uses the same claim-and-release guard as addBookmark and shares inFlightIds, so
            // an add and a remove for the same post cannot overlap.
            val postIds = map["post_ids"] ?: ArrayList()
            // Refuse while another bookmark request for any of these posts is still running
            if (postIds.any { inFlightIds.contains(it) }) {
                isRemoved(false)
                return@launch
            }
            postIds.forEach { inFlightIds.add(it) }
            try {
                when (val response = repository.removeBookmarks(url, token, map)) {
                    is Resource.Success -> {
                        response.value?.let { list(it) }
                        isRemoved(true)
                    }
                    is Resource.Failure -> {
                        isRemoved(false)
                    }
                }
            } finally {
                postIds.forEach { inFlightIds.remove(it) }
            }
        }

    /**
     * The factory lambda reads apiUrl, queryMap, blogId and the display flags when the pager
     * creates a source, not when the ViewModel is built. cachedIn keeps loaded pages for new
     * collectors until the scope is cleared.
     */
    val listData = Pager(
        PagingConfig(pageSize = 20)
    ) { RelatedPostPagingSource(repository, apiUrl, queryMap, blogId, showExcerpt, showAuthorInRelatedPosts, showBookmarks, bookmarkList) }
        .flow
        .cachedIn(viewModelScope)

    // Post ids with a bookmark request currently in progress
    private val inFlightIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Both lists go to the repository's offline store in a single launch, and the caller gets back
     * only the Job.
     */
    fun updateBookmarkLocally(addedList:ArrayList<Long>,removedList:ArrayList<Long>) = viewModelScope.launch {
        repository.updateBookmarkInOffline(addedList, removedList)
    }
}
