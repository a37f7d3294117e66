/*
 * Lets observers that share one instance pass product events to each other. A sender calls a
 * setter, which writes a private MutableLiveData, and receivers observe the matching read-only
 * LiveData. No value is cleared after it is sent, so an observer that subscribes later gets the
 * latest value at once.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel

class ProductSharedViewModel : ViewModel() {

    val recentlyViewedProduct: LiveData<Boolean>
        get() = _recentlyViewedProduct
    private var _recentlyViewedProduct = MutableLiveData<Boolean>()
    val cartProduct: LiveData<Boolean>
        get() = _cartProduct
    private var _cartProduct = MutableLiveData<Boolean>()
    private var _imageDetails =
        MutableLiveData<ProductDetailsImageModel>()
    val imageDetails: LiveData<ProductDetailsImageModel> get() = _imageDetails
    private var _reviewSubmitted = MutableLiveData<Long>()
    val reviewSubmitted: LiveData<Long> get() = _reviewSubmitted

    private var _variationList = MutableLiveData<Pair<List<String>, String>>()
    val variationList: LiveData<Pair<List<String>, String>> get() = _variationList

    private var _variationOptionSelection = MutableLiveData<String>()
    val variationOptionSelection: LiveData<String> get() = _variationOptionSelection

    private var _isProduct = MutableLiveData<Boolean>()
    val isProduct: LiveData<Boolean> get() = _isProduct

    fun setImageDetails(details: ProductDetailsImageModel) {
        _imageDetails.value = details
    }

    /**
     * This always writes true. LiveData notifies active observers on every write, even when the
     * value is unchanged, so each call reaches them again.
     */
    fun updateCartProducts() {
        _cartProduct.value = true
    }

    fun updateRecentlyViewedProducts() {
        _recentlyViewedProduct.value = true
    }

    fun onReviewSubmitted(productId: Long) {
        _reviewSubmitted.value = productId
    }

    /**
     * Options and default travel as one value so observers get both together. For example,
     * (["S","M","L"], "M") arrives with first holding the options and second holding the default.
     */
    fun setVariationList(list: List<String>, defaultSelectedOption: String) {
        _variationList.value = Pair(list, defaultSelectedOption)
    }

    fun onVariationOptionSelected(value: String) {
        _variationOptionSelection.value = value
    }

    fun isProductSelected(value: Boolean){
        _isProduct.value = value
    }
}
