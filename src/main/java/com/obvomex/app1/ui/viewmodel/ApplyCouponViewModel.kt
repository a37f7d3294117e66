/*
 * Checks a coupon by URL through the repository and publishes the resulting Resource, which holds
 * a list of coupon elements, on coupon.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.CouponModelElement
import com.obvomex.app1.repository.ApplyCouponRepository
import kotlinx.coroutines.launch

class ApplyCouponViewModel(private val repository: ApplyCouponRepository): ViewModel() {

    private var _coupon =
        MutableLiveData<Resource<List<CouponModelElement>>>()

    fun checkCoupon(url: String) = viewModelScope.launch {
        // The value stays set, so each new observer receives the last coupon check result until
        // another check replaces it.
        _coupon.value = repository.checkCoupon(url)
    }

    val coupon: LiveData<Resource<List<CouponModelElement>>>
        get() = _coupon

}
