/*
 * Fetches reward points and effective reward discounts through RewardsRepository, each in its own
 * coroutine on viewModelScope. Each Resource result is published to a LiveData that the UI
 * observes. The two requests share no state and can be called in any order.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.rewards.EffectiveRewardsDiscountModel
import com.obvomex.app1.network.models.rewards.RewardDiscountModel
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.repository.RewardsRepository

import kotlinx.coroutines.launch

class RewardsViewModel (
    private val repository : RewardsRepository
) : ViewModel() {

    private val _rewardsData = MutableLiveData<Resource<RewardsData>>()
    val rewardsData : LiveData<Resource<RewardsData>> = _rewardsData
    /**
     * viewModelScope runs on the main dispatcher, which is why the result can be assigned to value
     * directly. A repeat call overwrites the earlier result.
     */
    fun getPointsAndRewards(url : String) =
        viewModelScope.launch {
            val response = repository.getRewardsAndPoints(url)
            _rewardsData.value = response
        }

    private val _effectiveDiscount = MutableLiveData<Resource<List<RewardDiscountModel>>>()
    val effectiveDiscount : LiveData<Resource<List<RewardDiscountModel>>> = _effectiveDiscount
    fun getEffectiveDiscount(url: String, body : EffectiveRewardsDiscountModel) =
        viewModelScope.launch {
            val response = repository.getEffectiveDiscount(url, body)
            _effectiveDiscount.value = response
        }
}
