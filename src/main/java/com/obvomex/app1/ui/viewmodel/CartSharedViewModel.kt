/*
 * Holds cart-related state as pairs of a private MutableLiveData and a public read-only LiveData,
 * and each setter simply replaces the stored value so observers are notified. The stored values
 * include coupons, cart items, stock and refresh flags, rewards, totals and quantities. Only
 * setCartQuantity does real work: it loads the cart products on a background thread and sums their
 * quantities. It then switches to the main thread before publishing the sum.
 */
package com.obvomex.app1.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.cart.CouponModelElement
import com.obvomex.app1.network.models.shipping.Coupons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CartSharedViewModel : ViewModel() {

    private val _appliedCouponsPrice = MutableLiveData<Float>()
    val appliedCouponsPrice: LiveData<Float> = _appliedCouponsPrice

    private val _freeShipping = MutableLiveData<Boolean>()
    val freeShipping: LiveData<Boolean> = _freeShipping

    private val _coupons = MutableLiveData<List<Coupons>>()
    val coupons: LiveData<List<Coupons>> = _coupons

    private val _couponsArray = MutableLiveData<ArrayList<CouponModelElement>>()
    val couponsArray: LiveData<ArrayList<CouponModelElement>> = _couponsArray

    private val _cartsArray = MutableLiveData<ArrayList<CartProductItem>>()
    val cartsArray: LiveData<ArrayList<CartProductItem>> = _cartsArray

    private val _manageStock = MutableLiveData<Boolean>()
    val manageStock: LiveData<Boolean> = _manageStock

    private val _refreshCart = MutableLiveData<Boolean>()
    val refreshCart: LiveData<Boolean> = _refreshCart

    private val _rewardsAmount = MutableLiveData<String>()
    val rewardsAmount: LiveData<String> = _rewardsAmount

    private val _totalAmount = MutableLiveData<Float>()
    val totalAmount: LiveData<Float> = _totalAmount


    private val _refreshList = MutableLiveData<Pair<Boolean, String>>()
    val refreshList: LiveData<Pair<Boolean, String>> = _refreshList

    private val _refreshRelatedProductList = MutableLiveData<Boolean>()
    val refreshRelatedProductList: LiveData<Boolean> = _refreshRelatedProductList

    private val _refreshMainProduct = MutableLiveData<Boolean>()
    val refreshMainProduct: LiveData<Boolean> = _refreshMainProduct

    /**
     * Left internal rather than private so code in the same module can set it directly, while
     * cartQuantity remains the read-only view.
     */
    internal val _cartQuantity = MutableLiveData<Int>()
    val cartQuantity: LiveData<Int> = _cartQuantity

    /**
     * Every setter below assigns value directly, which LiveData allows only on the main thread,
     * and it notifies active observers even when the new value equals the old one.
     */
    fun onAppliedCouponsPrice(value: Float) {
        _appliedCouponsPrice.value = value
    }

    fun onFreeShipping(item: List<Coupons>) {
        _coupons.value = item
    }

    fun createCouponsArray(array : ArrayList<CouponModelElement>){
        _couponsArray.value = array
    }

    fun createCartsArray(array : ArrayList<CartProductItem>){
        _cartsArray.value = array
    }

    fun setManageStock(value: Boolean){
        _manageStock.value = value
    }

    fun refreshCartProducts(value: Boolean){
        _refreshCart.value = value
    }

    fun setRewardsAmount(amount: String){
        _rewardsAmount.value = amount
    }

    fun setTotalAmount(amount: Float){
        _totalAmount.value = amount
    }
    private val _productQuantityChanged = MutableLiveData<Long>()
    val productQuantityChanged : LiveData<Long> = _productQuantityChanged

    /**
     * Publishes the id of the product whose quantity changed, and setting the same id twice still
     * triggers observers again.
     */
    fun updateProductQuantity(productId: Long) {
        _productQuantityChanged.value = productId
    }

    /**
     * This is a plain mutable list rather than LiveData, so edits to it reach no observer, and
     * callers read and write it directly.
     */
    var tempCouponArray = ArrayList<CouponModelElement>()

    private var pointsApplied = ""

    /**
     * Observers receive the flag and the string together as one Pair, so both always arrive in the
     * same update.
     */
    fun refreshList(refresh : Boolean, fragment : String){
        _refreshList.value = Pair(refresh, fragment)
    }

    fun refreshRelatedProductList(refresh : Boolean){
        _refreshRelatedProductList.value = refresh
    }

    fun refreshMainProduct(refresh : Boolean){
        _refreshMainProduct.value = refresh
    }

    // Sums the quantities of all cart products in the background, then publishes the total on the main thread.
    fun setCartQuantity(context: Context) {
        // Runs on the IO dispatcher so the cart lookup stays off the main thread, and the
        // coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            ApiData.getInstance().getCartProducts(context).let {
                items->
                var totalQuantity = 0
                // map is used here only for the side effect of adding to the total: quantities 2
                // and 3 give 5, and an empty cart publishes 0.
                items.map {
                    totalQuantity += it.quantity.toInt()
                }
                // Switches back to Main because setting value from the IO thread would throw.
                withContext(Dispatchers.Main) {
                    _cartQuantity.value = totalQuantity
                }
            }
        }
    }
}
