/*
 * Fetches webview content through WebviewRepository in coroutines tied to viewModelScope. Custom
 * API data and post details are published to LiveData for the UI to observe, while a page-details
 * request runs only for its repository side effects.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.customApi.webview.CustomApiWebview
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponse
import com.obvomex.app1.repository.WebviewRepository
import kotlinx.coroutines.launch
import java.util.HashMap

class WebViewModel(private val repository: WebviewRepository) : ViewModel() {

    private var _customApiData = MutableLiveData<Resource<CustomApiWebview>>()
    private var _postDetails = MutableLiveData<Resource<PostDetailResponse>>()


    val customApiData: LiveData<Resource<CustomApiWebview>>
        get() = _customApiData


    val postDetails: LiveData<Resource<PostDetailResponse>>
        get() = _postDetails

    /**
     * Each call replaces the previous value, so observers see only the latest response, whether it
     * succeeded or failed.
     */
    fun getCustomApiData(url: String) = viewModelScope.launch {

        _customApiData.value = repository.getCustomApiData(url)
    }

    /**
     * queryMap is passed to the repository unchanged, so the caller decides which query parameters
     * the request carries.
     */
    fun getPostDetails(url: String, queryMap: HashMap<String, Any>) {
        viewModelScope.launch {
            _postDetails.value = repository.getPostDetails(url, queryMap)
        }
    }

    fun getPageDetails(url: String, id: String, title: String) {
        viewModelScope.launch {
            // The return value is discarded and no LiveData changes, so callers cannot observe
            // this request's result from here.
            repository.getPageDetails(url, id, title)
        }
    }
}
