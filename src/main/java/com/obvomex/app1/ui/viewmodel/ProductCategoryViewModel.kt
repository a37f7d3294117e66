/*
 * Fetches product categories from a given URL through the repository and publishes the Resource
 * result, success or failure, as LiveData.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.productCategory.ProductCategoryResponse
import com.obvomex.app1.repository.ProductCategoryRepository
import kotlinx.coroutines.launch

class ProductCategoryViewModel(private val repository: ProductCategoryRepository) : ViewModel() {
    private val _categoryList = MutableLiveData<Resource<List<ProductCategoryResponse>>>()
    val categoryList: LiveData<Resource<List<ProductCategoryResponse>>>
        get() = _categoryList

    fun getAllCategories(url: String) = viewModelScope.launch {
        // Setting value directly is fine because viewModelScope runs on the main dispatcher; each
        // call replaces the previous result.
        _categoryList.value = repository.getAllCategories(url)
    }

}
