/*
 * Shares filter and sort selections between screens that use the same ViewModel. Plain vars keep
 * flags, id lists, the filter map and the original lists across those screens. LiveData fields
 * carry chosen URLs, sort keys and filter data to observers. Writers call the on… and update…
 * methods, and readers observe the matching LiveData.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.baselibrary.posts.AMSFilterModel

class FilterSharedViewModel : ViewModel() {
    var applySort: Boolean = false

    var applyFilter: Boolean = false

    var originalSortData: Triple<String, String, Boolean>? = null

    var filterIdList: MutableList<String> = arrayListOf()

    var tempFilterIdList: MutableList<String> = arrayListOf()

    var filterMap: HashMap<String, List<String>> = hashMapOf()

    var parentId = ""

    var originalFilterList: List<AMSFilterModel> = arrayListOf()

    private val _filterUrl = MutableLiveData<String>()
    val filterUrl: LiveData<String> = _filterUrl

    fun onFilterSelected(url: String) {
        _filterUrl.value = url
    }

    var originalFilterResponse: List<FilterResponse> = arrayListOf()

    private val _filterData = MutableLiveData<List<FilterResponse>>()
    val filterData: LiveData<List<FilterResponse>> get() = _filterData

    private val _filterModels = MutableLiveData<List<AMSFilterModel>>()
    val filterModels: LiveData<List<AMSFilterModel>> get() = _filterModels

    private val _filterUrlAndModels = MutableLiveData<Pair<String, List<AMSFilterModel>>?>()
    val filterUrlAndModels: LiveData<Pair<String, List<AMSFilterModel>>?> = _filterUrlAndModels

    fun onFilterSelectedWithModels(url: String, list: List<AMSFilterModel>) {
        _filterUrlAndModels.value = Pair(url, list)
        // Setting null right after the pair makes it a one-shot event. Active observers receive
        // the pair and then null, while an observer that starts later sees only null, so observers
        // must skip null.
        _filterUrlAndModels.value = null
    }

    private val _sortData = MutableLiveData<Triple<String, String, Boolean>>()
    val sortData: LiveData<Triple<String, String, Boolean>> = _sortData

    /**
     * The Triple key is stored as is. originalSortData is not updated here, so callers keep it in
     * step themselves.
     */
    fun onSortSelected(key: Triple<String, String, Boolean>) {
        _sortData.value = key
    }

    fun updateFilterData(list: List<FilterResponse>) {
        _filterData.value = list
    }

    fun updateFilterModels(list: List<AMSFilterModel>) {
        _filterModels.value = list
    }

}
