/*
 * Fetches custom page lists and blog categories from CategoryRepository for a given URL. Each call
 * launches a coroutine in viewModelScope that stores the Resource result in its LiveData on the
 * main thread.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.blogCategories.BlogCategories
import com.obvomex.app1.network.models.customApi.pages.CustomPageList
import com.obvomex.app1.repository.CategoryRepository
import kotlinx.coroutines.launch

class CategoryViewModel(private val repository: CategoryRepository) : ViewModel() {

    private val _pagesData = MutableLiveData<Resource<CustomPageList>>()
    val pagesData: LiveData<Resource<CustomPageList>> = _pagesData
    fun getCustomCategories(url: String) = viewModelScope.launch {
        _pagesData.value = repository.getCustomPageList(url)
    }

    private val _blogCategoriesData = MutableLiveData<Resource<BlogCategories>>()
    val blogCategoriesData: LiveData<Resource<BlogCategories>> = _blogCategoriesData
    /**
     * Each call returns the launched Job, which callers may cancel or ignore, and the stored value
     * is replaced rather than merged.
     */
    fun getBlogCategories(url: String) = viewModelScope.launch {
        _blogCategoriesData.value = repository.getAllBlogCategories(url)
    }

}
