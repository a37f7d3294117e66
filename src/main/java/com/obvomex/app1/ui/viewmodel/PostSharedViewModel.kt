/*
 * Keeps the post last passed to onPostClicked in LiveData, so screens sharing this ViewModel
 * observe one selection.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.baselibrary.custompost.AMSPostListValue

class PostSharedViewModel : ViewModel() {
    private val _selectedPost = MutableLiveData<AMSPostListValue?>()
    val selectedPost: LiveData<AMSPostListValue?>
        get() = _selectedPost

    fun onPostClicked(item: AMSPostListValue?) {
        // Setting value must happen on the main thread; null is delivered as a cleared selection.
        _selectedPost.value = item
    }
}
