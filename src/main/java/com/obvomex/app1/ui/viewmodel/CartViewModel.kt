/*
 * Loads country data, cart verification results and rewards through CartRepository, each in a
 * coroutine tied to viewModelScope, and publishes the returned Resource into the matching
 * LiveData. viewModelScope runs on the main dispatcher, so assigning value there is allowed, and
 * the coroutines are cancelled when the ViewModel is cleared.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.VerifyCartItems
import com.obvomex.app1.network.models.cart.VerifyCartItemsResponse
import com.obvomex.app1.network.models.countries.CountryData
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.repository.CartRepository
import kotlinx.coroutines.launch

class CartViewModel(
    private val repository: CartRepository
    ) : ViewModel() {

    private val _countryData = MutableLiveData<Resource<CountryData>>()
    val countryData: LiveData<Resource<CountryData>> = _countryData
    fun getCountryData(url: String) = viewModelScope.launch {
        _countryData.value = repository.getAllCountries(url)
    }


    private val _cartItems = MutableLiveData<Resource<VerifyCartItemsResponse>>()
    val cartItems: LiveData<Resource<VerifyCartItemsResponse>> = _cartItems

    /**
     * Calling this again before the previous request finishes starts a second coroutine, and
     * whichever result arrives last stays in cartItems.
     */
    fun verifyCartItems(body: VerifyCartItems, url: String) = viewModelScope.launch {
        _cartItems.value = repository.verifyCartItems(body, url)
    }

    private val _rewardsData = MutableLiveData<Resource<RewardsData>>()
    val rewardsData: LiveData<Resource<RewardsData>> = _rewardsData
    fun getPointsAndRewards(url: String) = viewModelScope.launch {
        _rewardsData.value = repository.getRewardsAndPoints(url)

    }

}
