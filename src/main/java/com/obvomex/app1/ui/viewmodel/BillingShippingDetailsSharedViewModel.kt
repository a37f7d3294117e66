/*
 * Holds billing and shipping address state that several screens share, and exposes LiveData
 * signals for edit, create-account, update-account and country/state reset events. Each address
 * getter reads userProfileData when isLoggedIn is true and the local Billing or Shipping object
 * otherwise. It returns an empty string when the source or the field is null. The country getters
 * look up the stored code in mainCountriesList and, as a side effect, load the matching states
 * list. The state getters then look up the stored state code in that list, so a country getter
 * must run before its state getter for a state name, rather than a raw code, to come back.
 */
package com.obvomex.app1.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.countries.State
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.network.models.userProfile.UserProfileData

class BillingShippingDetailsSharedViewModel : ViewModel() {

    /**
     * Picks the data source for every getter below: true reads userProfileData, false reads
     * localBillingData or localShippingData.
     */
    var isLoggedIn: Boolean = false

    /**
     * Source used when logged in; if it or its billing/shipping block is null, each getter returns
     * "".
     */
    var userProfileData: UserProfileData? = null

    /**
     * Billing source read only while isLoggedIn is false.
     */
    var localBillingData: Billing? = null

    /**
     * Shipping source read only while isLoggedIn is false.
     */
    var localShippingData: Shipping? = null

    private var _profileDetails = MutableLiveData<Boolean>()
    val profileDetails: LiveData<Boolean>
        get() = _profileDetails

    private var _createAccount = MutableLiveData<Boolean>()
    val createAccount: LiveData<Boolean>
        get() = _createAccount

    private var _updateAccount = MutableLiveData<Boolean>()
    val updateAccount: LiveData<Boolean>
        get() = _updateAccount

    private var _forcefullyCreateAccount = MutableLiveData<Boolean>()
    val forcefullyCreateAccount: LiveData<Boolean>
        get() = _forcefullyCreateAccount

    /**
     * Carries a (country, state) pair, exposed under the name resetBillingStateValue rather than
     * the backing field's name.
     */
    private var _billingCountryValue = MutableLiveData<Pair<String, String>>()
    val resetBillingStateValue: LiveData<Pair<String, String>>
        get() = _billingCountryValue

    private var _shippingCountryValue = MutableLiveData<Pair<String, String>>()
    val resetShippingStateValue: LiveData<Pair<String, String>>
        get() = _shippingCountryValue

    private var _billingAddressEdit = MutableLiveData<Boolean>()
    val billingAddressEdit: LiveData<Boolean>
        get() = _billingAddressEdit

    private var _shippingAddressEdit = MutableLiveData<Boolean>()
    val shippingAddressEdit: LiveData<Boolean>
        get() = _shippingAddressEdit

    /**
     * Lookup table for country codes; while it is empty, both country getters return "" and never
     * fill either states list.
     */
    var mainCountriesList: ArrayList<CountryDataItem> = arrayListOf()

    /**
     * Filled only by userBillingCountry when a billing state is set. A later call with an empty
     * state leaves the previous list in place. While empty, userBillingState returns the raw
     * stored code.
     */
    var billingStatesList: ArrayList<State> = arrayListOf()

    /**
     * Filled only by userShippingCountry when a shipping state is set; userShippingState reads it
     * the same way userBillingState reads billingStatesList.
     */
    var shippingStatesList: ArrayList<State> = arrayListOf()

    /**
     * Only ever posts true, and LiveData hands its latest value to newly active observers, so one
     * attaching later also receives this true.
     */
    fun editBillingAddress() {
        _billingAddressEdit.value = true
    }

    fun editShippingAddress() {
        _shippingAddressEdit.value = true
    }

    fun createAccountSelected(type: Boolean) {
        _createAccount.value = type
    }

    fun setForcefullyAccountCreate(value: Boolean) {
        _forcefullyCreateAccount.value = value
    }

    fun updateAccountSelected(type: Boolean) {
        _updateAccount.value = type
    }

    fun onDetailsUpdate() {
        _profileDetails.value = true
    }

    /**
     * With only a country given, the state half is empty, e.g. resetBillingStateValue("CA") emits
     * Pair("CA", "").
     */
    fun resetBillingStateValue(country: String, state: String = "") {
        _billingCountryValue.value = Pair(country, state)
    }

    fun resetShippingStateValue(country: String, state: String = "") {
        _shippingCountryValue.value = Pair(country, state)
    }

    // region USER_BILLING_DETAILS
    fun userBillingAddressOne(): String {
        // Same pattern as every plain getter: orEmpty turns a null profile, a null billing block
        // or a null field into "".
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.address_1.orEmpty()
            }
            false -> {
                localBillingData?.address_1.orEmpty()
            }
        }
    }

    fun userBillingAddressTwo(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.address_2.orEmpty()
            }
            false -> {
                localBillingData?.address_2.orEmpty()
            }
        }
    }

    fun userBillingCompany(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.company.orEmpty()
            }
            false -> {
                localBillingData?.company.orEmpty()
            }
        }
    }

    fun userBillingCountry(): String {
        val code = when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.country.orEmpty()
            }
            false -> {
                localBillingData?.country.orEmpty()
            }
        }

        // The state is read only to decide whether to load the states list, not for the returned
        // value.
        val state = when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.state.orEmpty()
            }
            false -> {
                localBillingData?.state.orEmpty()
            }
        }

        // Case-insensitive match, e.g. stored "ca" matches an item coded "CA"; if several items
        // share a code, the first one is used.
        val country = mainCountriesList.filter {
            it.code.equals(code, true)
        }

        // An empty or unknown code yields "" rather than the raw code, unlike userBillingState,
        // which falls back to the code.
        return if(country.isEmpty()) {
            ""
        } else {
            // The states list is only loaded when the user already has a state
            if(state.isNotEmpty()) {
                // Side effect that userBillingState depends on: the country's states replace
                // billingStatesList.
                billingStatesList = country.first().states
            }
            country.first().name
        }
    }

    fun userBillingEmail(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.email.orEmpty()
            }
            false -> {
                localBillingData?.email.orEmpty()
            }
        }
    }

    fun userBillingPhone(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.phone.orEmpty()
            }
            false -> {
                localBillingData?.phone.orEmpty()
            }
        }
    }

    fun userBillingPostalCode(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.postcode.orEmpty()
            }
            false -> {
                localBillingData?.postcode.orEmpty()
            }
        }
    }

    fun userBillingState(): String {
        val code = when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.state.orEmpty()
            }
            false -> {
                localBillingData?.state.orEmpty()
            }
        }

        // Without a loaded list, the stored code itself is returned, e.g. "ON" instead of a full
        // state name.
        if(billingStatesList.isEmpty()) return code

        val state = billingStatesList.filter {
            it.code.equals(code, true)
        }

        // A code with no match in the loaded list also falls back to the raw code.
        return if(state.isEmpty()) {
            code
        } else {
            state.first().name
        }
    }

    fun userBillingTown(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.city.orEmpty()
            }
            false -> {
                localBillingData?.city.orEmpty()
            }
        }
    }

    fun userFirstBillingName(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.first_name.orEmpty()
            }
            false -> {
                localBillingData?.first_name.orEmpty()
            }
        }
    }

    fun userLastBillingName(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.billing?.last_name.orEmpty()
            }
            false -> {
                localBillingData?.last_name.orEmpty()
            }
        }
    }
    // endregion

    // region USER_SHIPPING_DETAILS
    fun userFirstShippingName(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.first_name.orEmpty()
            }
            false -> {
                localShippingData?.first_name.orEmpty()
            }
        }
    }

    fun userLastShippingName(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.last_name.orEmpty()
            }
            false -> {
                localShippingData?.last_name.orEmpty()
            }
        }
    }

    fun userShippingAddressOne(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.address_1.orEmpty()
            }
            false -> {
                localShippingData?.address_1.orEmpty()
            }
        }
    }

    fun userShippingAddressTwo(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.address_2.orEmpty()
            }
            false -> {
                localShippingData?.address_2.orEmpty()
            }
        }
    }

    fun userShippingCompany(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.company.orEmpty()
            }
            false -> {
                localShippingData?.company.orEmpty()
            }
        }
    }

    /**
     * Mirrors userBillingCountry for the shipping address.
     */
    fun userShippingCountry(): String {
        val code = when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.country.orEmpty()
            }
            false -> {
                localShippingData?.country.orEmpty()
            }
        }

        val state = when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.state.orEmpty()
            }
            false -> {
                localShippingData?.state.orEmpty()
            }
        }

        val country = mainCountriesList.filter {
            it.code.equals(code, true)
        }

        return if(country.isEmpty()) {
            ""
        } else {
            // The states list is only loaded when the user already has a state
            if(state.isNotEmpty()) {
                // Side effect that userShippingState depends on: the country's states replace
                // shippingStatesList.
                shippingStatesList = country.first().states
            }
            country.first().name
        }
    }

    fun userShippingPostalCode(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.postcode.orEmpty()
            }
            false -> {
                localShippingData?.postcode.orEmpty()
            }
        }
    }

    fun userShippingState(): String {
        val state = when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.state.orEmpty()
            }
            false -> {
                localShippingData?.state.orEmpty()
            }
        }

        // Without a loaded list, or with no match below, the raw stored state code is returned.
        if(shippingStatesList.isEmpty()) return state

        val mState = shippingStatesList.filter {
            it.code.equals(state, true)
        }

        return if(mState.isEmpty()) {
            state
        } else {
            mState.first().name
        }
    }

    fun userShippingTown(): String {
        return when(isLoggedIn) {
            true -> {
                userProfileData?.shipping?.city.orEmpty()
            }
            false -> {
                localShippingData?.city.orEmpty()
            }
        }
    }
    // endregion
}
