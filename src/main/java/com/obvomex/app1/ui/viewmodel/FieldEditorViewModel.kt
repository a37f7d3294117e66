/*
 * Holds checkout form state. getCustomFields loads checkout field definitions through the
 * repository into checkoutFieldData. setCountry records a country list together with a selected
 * name, after which getStates looks up that entry's states and stateList publishes them. The
 * country pair is plain shared state, so getStates returns Pair(null, "") until setCountry has
 * been called.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.countries.State
import com.obvomex.app1.repository.FieldEditorRepository
import kotlinx.coroutines.launch

class FieldEditorViewModel(private val repository: FieldEditorRepository) : ViewModel() {

    private val _checkoutFieldData = MutableLiveData<Resource<CheckoutFieldData>>()
    val checkoutFieldData: LiveData<Resource<CheckoutFieldData>> = _checkoutFieldData

    /**
     * Runs in viewModelScope, so the request is cancelled if the ViewModel is cleared, and the
     * result is assigned on the scope's main dispatcher.
     */
    fun getCustomFields(url: String) = viewModelScope.launch {
        _checkoutFieldData.value = repository.getCheckoutFields(url)
    }

    private var _countryData: Pair<Iterable<CountryDataItem>, String>? = null
    private val _stateList = MutableLiveData<ArrayList<State>>()
    val stateList: LiveData<ArrayList<State>> = _stateList

    /**
     * Fetches the list of states for the given country
     */
    fun getStates(): Pair<ArrayList<State>?, String> {
        return _countryData?.let {
            val countryId = it.second
            // Matches item.name against the pair's second value. For example, with a second value
            // of "A", the item named "A" is picked, and its states are returned together with "A".
            val states = it.first.filter { item -> item.name == countryId }
            if (states.isNotEmpty()) Pair(states.first().states, countryId)
            else Pair(null, countryId)
        } ?: run { Pair(null, "") }
    }

    fun setCountry(pair: Pair<Iterable<CountryDataItem>, String>) {
        this._countryData = pair
        // If no item matches, stateList keeps its previous list rather than being cleared.
        getStates().first?.let { _stateList.value = it }
    }
}
