/*
 * Keeps an in-memory map from bookmark id to an added flag, plus three Unit LiveData signals that
 * tell the post list, details and bookmarks screens to reload. Changing the map notifies no one; a
 * refresh method must be called separately.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BookmarkSharedViewModel : ViewModel() {

    /**
     * Read-only view of the same mutable map, so later updates show through it.
     */
    val bookmarks: Map<String, Boolean>
        get() = _bookmarks

    private val _bookmarks = mutableMapOf<String, Boolean>()

    private val _refreshPostListing = MutableLiveData<Unit>()
    val refreshPostListing: LiveData<Unit>
        get() = _refreshPostListing

    private val _refreshDetails = MutableLiveData<Unit>()
    val refreshDetails: LiveData<Unit>
        get() = _refreshDetails

    private val _refreshBookmarks = MutableLiveData<Unit>()
    val refreshBookmarks: LiveData<Unit>
        get() = _refreshBookmarks

    fun updateBookmark(id: String, isAdded: Boolean) {
        // Repeating an id overwrites its earlier flag.
        _bookmarks[id] = isAdded
    }

    fun deleteBookmarks() {
        _bookmarks.clear()
    }

    fun refreshPostListingScreen() {
        _refreshPostListing.value = Unit
    }

    fun refreshDetailsScreen() {
        _refreshDetails.value = Unit
    }

    fun refreshBookmarks() {
        _refreshBookmarks.value = Unit
    }
}
