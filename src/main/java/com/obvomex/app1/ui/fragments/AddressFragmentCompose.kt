/*
 * Shows the user's billing and shipping addresses in a Compose view and keeps that view in step
 * with stored, fetched and locally edited address data. onViewCreated reads default data, settings
 * and login data from ApiData, then renders once from whatever profile or local draft is already
 * stored. It then registers observers that render again when the profile arrives, when the shared
 * view model reports a profile change, or when either address is edited. It also builds the
 * allowed billing and shipping country lists from the store settings and writes them back to
 * ApiData. When opened from the cart, it first works out which account creation or update options
 * to offer.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentAddressComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.repository.AddressRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.AddressViewModel
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson

/**
 * The viewModel and binding used below are inherited from BaseFragment and typed by these generic
 * arguments.
 */
class AddressFragmentCompose : BaseFragment<AddressViewModel, FragmentAddressComposeBinding, AddressRepository>() {

    /**
     * Set from the "hide_bottom_bar" argument; when true the bottom bar is hidden on entry and
     * shown again when the user leaves by the back button or a back action.
     */
    private var showBottomBar = false
    /**
     * Shared with the activity so that other screens can push profile and address-edit events here
     * and read the forced account creation flag.
     */
    val sharedViewModel: BillingShippingDetailsSharedViewModel by activityViewModels()


    /**
     * Below is the standard process which needs to be followed after fetching the userprofileData from api.
     *
     * Step1 :
     * A. Check for local billing data
     * B. If there's no local data verify details from userprofile billing section. Otherwise use local.
     *
     * Step2 :
     * C. Check for local shipping data
     * D. If there's no local data verify details from userprofile shipping section. Otherwise use local.
     *
     */
    private var billingDetails: Billing? = null
    /**
     * Both fields change only when profile data is applied, and the edit observers fall back to
     * them when no local draft is stored.
     */
    private var shippingDetails: Shipping? = null


    /**
     * Set only by checkConditionsForAccountCreations, which runs only for the cart flow; otherwise
     * both stay false.
     */
    var showCreateAccount = false
    var showUpdateAccount = false


    /**
     * Keeps its previous value when neither creating nor updating an account is offered.
     */
    var isRadioSelected = false

    /**
     * Must be assigned in onViewCreated before checkConditionsForAccountCreations or
     * getUserProfile reads it.
     */
    lateinit var defaultData: DefaultData

    /**
     * Loaded only when the "isLoggedIn" preference is true, so null here turns getUserProfile into
     * a no-op.
     */
    private var loginData: LoginData? = null
    private var settingsData: SettingsData? = null

    var isFromCartScreen = false

    /**
     * All six theme colours are read once, when the fragment instance is constructed, not each
     * time it is shown.
     */
    val backColor: Color = AMSThemeColorUtils.getProfileBackColor()
    val itemBackColor: Color = AMSThemeColorUtils.getProfileBoxBackColor()
    val itemBorderColor: Color = AMSThemeColorUtils.getProfileBorderColor()
    val itemPrimaryColor: Color = AMSThemeColorUtils.getProfileTextColor()
    val itemSecondaryColor: Color = AMSThemeColorUtils.getProfileText2Color()
    val itemArrowColor: Color = AMSThemeColorUtils.getProfileArrowColor()

    /**
     * Turns three checkout settings into the create and update account options and passes the
     * forced-creation flag to the shared view model. Settings whose id is absent count as "no".
     */
    private fun checkConditionsForAccountCreations() {
        var isExpandEnable = false

        var isaccountCreateChecked = false
        var isaccountUpdateChecked = false

        defaultData.account_settings?.forEach {
            when (it.id) {
                "woocommerce_enable_checkout_login_reminder" -> {
                    isaccountCreateChecked = it.value == "yes"
                }

                "woocommerce_enable_guest_checkout" -> {
                    isaccountUpdateChecked = it.value == "yes"

                }

                "woocommerce_enable_signup_and_login_from_checkout" -> {
                    isExpandEnable = it.value == "yes"
                }
            }
        }

        // whether account creation is offered, preselected and mandatory
        var canCreateAccount = false
        var isCreateAccountSelected = false
        var isAccountCreationForced = false

        // The chain reduces to this: with signup from checkout off, nothing is offered or
        // selected; with it on and guest checkout on, creation is offered and preselected; with it
        // on and guest checkout off, creation is selected and forced. The login reminder setting
        // never changes the outcome. Example: reminder "no", guest "yes", signup "yes" gives
        // canCreateAccount true and isCreateAccountSelected true.
        if (isaccountCreateChecked && isaccountUpdateChecked && isExpandEnable) {
            canCreateAccount = true
            isCreateAccountSelected = true
        } else {
            if (isaccountCreateChecked && isaccountUpdateChecked && !isExpandEnable) {
                canCreateAccount = false
                isCreateAccountSelected = false
            } else {
                if (!isaccountCreateChecked && isaccountUpdateChecked && isExpandEnable) {
                    canCreateAccount = true
                    isCreateAccountSelected = true
                } else {
                    if (isaccountCreateChecked && !isaccountUpdateChecked && isExpandEnable) {
                        canCreateAccount = false
                        isCreateAccountSelected = true
                        isAccountCreationForced = true
                    } else {
                        if (isaccountCreateChecked && !isaccountUpdateChecked && !isExpandEnable) {
                            canCreateAccount = false
                            isCreateAccountSelected = false
                        } else {
                            if (!isaccountCreateChecked && !isaccountUpdateChecked && isExpandEnable) {
                                canCreateAccount = false
                                isCreateAccountSelected = true
                                isAccountCreationForced = true
                            } else {
                                if (!isaccountCreateChecked && isaccountUpdateChecked && !isExpandEnable) {
                                    canCreateAccount = false
                                    isCreateAccountSelected = false
                                } else {
                                    if (!isaccountCreateChecked && !isaccountUpdateChecked && !isExpandEnable) {
                                        canCreateAccount = false
                                        isCreateAccountSelected = false
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        // forcefully create account
        sharedViewModel.setForcefullyAccountCreate(
            !Prefs.getBoolean(requireContext(), "isLoggedIn") && isAccountCreationForced
        )

        // Reads the profile update toggle from the theme's checkout settings and converts it with
        // ViewUtils.isEnabled.
        val isToggleShow =
            defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toggle_on_checkout?.let {
                ViewUtils.isEnabled(it)
            }!!

        // A logged-out user sees the create option when it is offered, with the radio set to the
        // preselection. A logged-in user sees only the update option, selected, when the toggle is
        // on. Example: creation offered, toggle on, logged in gives showCreateAccount false,
        // showUpdateAccount true, isRadioSelected true.
        if (canCreateAccount || isToggleShow) {
            if (canCreateAccount) {
                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    showCreateAccount = false
                    showUpdateAccount = false
                    isRadioSelected = false
                    if (isToggleShow) {
                        showUpdateAccount = true
                        isRadioSelected = true
                    }
                } else {
                    showCreateAccount = true
                    showUpdateAccount = false
                    isRadioSelected = isCreateAccountSelected
                }
            } else {
                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    showCreateAccount = false
                    showUpdateAccount = true
                    isRadioSelected = true
                } else {
                    showCreateAccount = false
                    showUpdateAccount = false
                    isRadioSelected = false
                }
            }
        } else {
            // The radio flag is deliberately left as it was in this branch.
            showCreateAccount = false
            showUpdateAccount = false
        }
    }

    /**
     * Without settings data it returns before anything is stored, so ApiData keeps whatever
     * country lists it already held.
     */
    private fun fetchCountriesAndStates() {
        val settingsList = settingsData ?: return

        // Countries
        var billingCountries = ArrayList<CountryDataItem>()
        // This list is mutated below, and billingCountries can end up as the same list object, so
        // removals also affect later uses of allCountries.
        val allCountries =
            ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        // Only the first matching setting is used. When the setting is missing, every country is
        // allowed for billing.
        val filteredCountries = settingsList.filter { it.id == "woocommerce_allowed_countries" }
        if (filteredCountries.isNotEmpty()) {
            // A value other than "all", "all_except" or "specific" leaves billingCountries as the
            // empty list created above.
            when (filteredCountries.first().value.toString()) {
                "all" -> {
                    billingCountries = allCountries
                }

                "all_except" -> {
                    val fetchExceptCountries =
                        settingsList.filter { it.id == "woocommerce_all_except_countries" }
                    var countryToRemove = ""
                    var countriesToRemove = ArrayList<String>()
                    // The setting may hold a single code as a String or several codes as a list.
                    // If the setting is missing entirely, billingCountries stays empty.
                    if (fetchExceptCountries.isNotEmpty()) {
                        when (fetchExceptCountries.first().value) {
                            is String -> {
                                countryToRemove = fetchExceptCountries.first().value.toString()
                            }

                            is List<*> -> {
                                countriesToRemove =
                                    fetchExceptCountries.first().value as ArrayList<String>
                            }
                        }

                        // Removes every country whose code is listed. Example: ["US","CA"] drops
                        // both, and a plain "US" drops only that one. This changes allCountries
                        // itself.
                        if (countriesToRemove.isNotEmpty()) {
                            for (code in countriesToRemove) {
                                allCountries.removeAll { it.code == code }
                            }
                        } else {
                            allCountries.removeAll { it.code == countryToRemove }
                        }

                        // The same object as allCountries, so a later "all" value for shipping
                        // also lacks the excluded countries.
                        billingCountries = allCountries
                    }
                }

                "specific" -> {
                    // Keeps only the listed codes in the order of allCountries. Example:
                    // ["CA","US"] yields the countries coded CA and US as they appear in the full
                    // list. A single String code keeps at most the matching entries.
                    val fetchSpecificCountries =
                        settingsList.filter { it.id == "woocommerce_specific_allowed_countries" }
                    var countryToAdd = ""
                    var countriesToAdd = ArrayList<String>()
                    if (fetchSpecificCountries.isNotEmpty()) {
                        when (fetchSpecificCountries.first().value) {
                            is String -> {
                                countryToAdd = fetchSpecificCountries.first().value.toString()
                            }

                            is ArrayList<*> -> {
                                countriesToAdd =
                                    fetchSpecificCountries.first().value as ArrayList<String>
                            }
                        }
                    }
                    if (countriesToAdd.isNotEmpty()) {
                        billingCountries = allCountries.filter {
                            it.code in countriesToAdd
                        } as ArrayList<CountryDataItem>
                    } else {
                        billingCountries = allCountries.filter {
                            it.code == countryToAdd
                        } as ArrayList<CountryDataItem>
                    }
                }
            }
        } else {
            // No allowed-countries setting means no restriction.
            billingCountries = allCountries
        }
        // The billing list is stored before shipping is derived from it.
        ApiData.getInstance().setBillingCountries(
            requireContext(),
            billingCountries
        )

        //get shipping countries
        var shippingCountries = billingCountries
        // If this setting is missing, or holds a value not handled below, shipping uses the
        // billing list unchanged.
        val fetchShippingCountries = settingsList.filter { it.id == "woocommerce_ship_to_countries" }

        var isShippingDisables = false
        if (fetchShippingCountries.isNotEmpty()) {
            when (fetchShippingCountries.first().value) {
                "" -> {
                    shippingCountries = billingCountries
                }

                "all" -> {
                    shippingCountries = allCountries
                }

                "disabled" -> {
                    // Stores an empty shipping list and raises the disabled flag, which is written
                    // to ApiData below.
                    isShippingDisables = true
                    shippingCountries = ArrayList<CountryDataItem>()
                }

                "specific" -> {
                    val fetchSpecificCountries =
                        settingsList.filter { it.id == "woocommerce_specific_ship_to_countries" }
                    var countryToAdd = ""
                    var countriesToAdd = ArrayList<String>()
                    if (fetchSpecificCountries.isNotEmpty()) {
                        when (fetchSpecificCountries.first().value) {
                            is String -> {
                                countryToAdd = fetchSpecificCountries.first().value.toString()
                            }

                            is ArrayList<*> -> {
                                countriesToAdd =
                                    fetchSpecificCountries.first().value as ArrayList<String>
                            }
                        }
                    }

                    // The check is the reverse of the billing branch with the same effect: a list
                    // value keeps the listed codes, and otherwise only the single String code is
                    // matched.
                    if (countriesToAdd.isEmpty()) {
                        shippingCountries = allCountries.filter {
                            it.code == countryToAdd
                        } as ArrayList<CountryDataItem>
                    } else {
                        shippingCountries = allCountries.filter {
                            it.code in countriesToAdd
                        } as ArrayList<CountryDataItem>
                    }
                }
            }
        }
        // The disabled flag is written on every run, so it resets to false whenever shipping is
        // not "disabled".
        ApiData.getInstance().setShippingDisabled(
            isShippingDisables
        )
        ApiData.getInstance().setShippingCountries(
            requireContext(),
            shippingCountries
        )
    }

    /**
     * Starts a profile request through the view model; the result arrives later through the
     * userProfile observer in onViewCreated. It returns early when not logged in.
     */
    private fun getUserProfile() {
        val login = loginData ?: return
        val token_type = login.token_type
        val access_token = login.access_token

        // The authorization value joins token type and access token with one space, e.g. type "T"
        // and token "X" give "T X".
        viewModel.getUserProfile(
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "$token_type $access_token"
        )
    }

    /**
     * Each call replaces the whole Compose content, so the latest call decides what is shown. Both
     * arguments may be null.
     */
    private fun inflateAddressDetails(
        billingDetails: Billing? = null,
        shippingDetails: Shipping? = null
    ) {
        binding.amsComposeView.setContent {
            MaterialTheme {
                // The value returned by AddressDetailsContent is invoked inside MaterialTheme to
                // emit the content.
                AddressDetailsContent(
                    this,
                    billingDetails?.apply {
                        // Blanks a country of "UM" and a state of "HM" on the passed Billing
                        // object itself, inside the content lambda. When that object is the
                        // billingDetails field, the field is changed too.
                        this.country?.let {
                            if (it.isNotEmpty()) {
                                if (it == "UM") {
                                    this.country = ""
                                }
                            }
                        }
                        this.state?.let {
                            if (it.isNotEmpty()) {
                                if (it == "HM") {
                                    this.state = ""
                                }
                            }
                        }

                    },
                    shippingDetails
                )()
            }
        }

    }

    override fun getViewModel() = AddressViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentAddressComposeBinding.inflate(inflater, container, false)

    /**
     * The repository wraps an ApiInterface built by the inherited remoteDataSource.
     */
    override fun getFragmentRepository() = AddressRepository(
        remoteDataSource.buildApi(ApiInterface::class.java)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned first because the lateinit defaultData is read by the account and profile calls
        // that follow.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            loginData = ApiData.getInstance().getLoginData(requireContext())
        }
        binding.addressRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())

        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        // getBoolean returns false when the "from_cart_screen" key is absent.
        arguments?.let {
            val isComingFromCartScreen = it.getBoolean("from_cart_screen")
            isFromCartScreen = isComingFromCartScreen
        }

        arguments?.let {
            showBottomBar = it.getBoolean("hide_bottom_bar", false)
        }
        if (showBottomBar) {
            hideBottomBar(requireContext())
        }

        // The cart flow uses the shipping address heading; every other entry uses the general
        // address heading.
        binding.amsTitleBar.run {
            if (isFromCartScreen) {
                setTitleBarStaticHeading(getString(R.string.shipping_address))
            } else {
                setTitleBarStaticHeading(getString(R.string.address))
            }
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    // Restores the bottom bar hidden on entry before handing the back press to
                    // leftButtonHandle.
                    if (showBottomBar) {
                        showBottomBar(requireContext())
                    }
                    leftButtonHandle(
                        leftButton,
                        fragment = this@AddressFragmentCompose
                    )
                }

            })
        }

        // The account options matter only for the cart checkout flow, so they are computed only
        // there.
        if (isFromCartScreen) {
            checkConditionsForAccountCreations()
        }

        // The stored profile is read before the fetch is started, so the first render uses data
        // that is already on the device.
        val userProfileDataResponse = ApiData.getInstance().getUserProfileData(requireContext())
        if (loginData != null) {
            getUserProfile()
        }

        // With no stored profile, a logged-out user sees local drafts, falling back to the fields,
        // which are still null unless set by an earlier view of this fragment. A logged-in user
        // gets null addresses until the fetch completes.
        if (userProfileDataResponse == null) {
            if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                var localBilling: Billing? =
                    ApiData.getInstance().getLocalBillingData(requireContext())
                if (localBilling == null) {
                    localBilling = billingDetails
                }

                var localShipping: Shipping? =
                    ApiData.getInstance().getLocalShippingData(requireContext())
                if (localShipping == null) {
                    localShipping = shippingDetails
                }
                inflateAddressDetails(
                    billingDetails = localBilling,
                    shippingDetails = localShipping
                )
            } else {
                billingDetails = userProfileDataResponse?.billing
                shippingDetails = userProfileDataResponse?.shipping
                inflateAddressDetails(
                    billingDetails = userProfileDataResponse?.billing,
                    shippingDetails = userProfileDataResponse?.shipping
                )
            }
        } else {
            // A stored profile is rendered directly here; local drafts are taken into account only
            // by the observers below.
            billingDetails = userProfileDataResponse.billing
            shippingDetails = userProfileDataResponse.shipping
            inflateAddressDetails(
                billingDetails = userProfileDataResponse.billing,
                shippingDetails = userProfileDataResponse.shipping
            )
        }



        // Renders again only when a stored profile exists. For each address, a local draft wins
        // over the profile, and the field is updated only when no draft exists.
        sharedViewModel.profileDetails.observe(viewLifecycleOwner) {

            val userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
            if (userProfileData != null) {
                var localBilling: Billing? =
                    ApiData.getInstance().getLocalBillingData(requireContext())
                if (localBilling == null) {
                    billingDetails = userProfileData.billing
                    localBilling = userProfileData.billing
                }

                var localShipping: Shipping? =
                    ApiData.getInstance().getLocalShippingData(requireContext())
                if (localShipping == null) {
                    shippingDetails = userProfileData.shipping
                    localShipping = userProfileData.shipping
                }

                inflateAddressDetails(
                    billingDetails = localBilling, shippingDetails = localShipping
                )
            }
        }

        // Runs after the observers are registered and does not depend on their results.
        fetchCountriesAndStates()

        // On success, the profile is saved as JSON, both fields are replaced and both local drafts
        // are deleted, so the next edit fallback starts from the fresh profile. Failures change
        // nothing on screen.
        viewModel.userProfile.observe(viewLifecycleOwner) { userProfile ->

            userProfile?.run {
                when (this) {
                    is Resource.Success -> {

                        val userProfileResponse = this.value
                        ApiData.getInstance().setUserProfileData(
                            requireContext(), Gson().toJson(
                                userProfileResponse
                            )
                        )
                        billingDetails = userProfileResponse.billing
                        shippingDetails = userProfileResponse.shipping
                        Prefs.remove(requireContext(), "local_billing_data")
                        Prefs.remove(requireContext(), "local_shipping_data")
                        inflateAddressDetails(
                            billingDetails = billingDetails, shippingDetails = shippingDetails
                        )


                    }

                    is Resource.Failure -> {

                    }
                }
            }
        }

        // Refresh the address details when the billing address has been edited
        sharedViewModel.billingAddressEdit.observe(viewLifecycleOwner) {
            // Prefers the local drafts and falls back to the last profile values held in the
            // fields. The shipping edit observer below repeats the same rule.
            var localBilling: Billing? =
                ApiData.getInstance().getLocalBillingData(requireContext())
            if (localBilling == null) {
                localBilling = billingDetails
            }

            var localShipping: Shipping? =
                ApiData.getInstance().getLocalShippingData(requireContext())
            if (localShipping == null) {
                localShipping = shippingDetails
            }

            inflateAddressDetails(
                billingDetails = localBilling, shippingDetails = localShipping
            )
        }

        // Refresh the address details when the shipping address has been edited
        sharedViewModel.shippingAddressEdit.observe(viewLifecycleOwner) {
            var localBilling: Billing? =
                ApiData.getInstance().getLocalBillingData(requireContext())
            if (localBilling == null) {
                localBilling = billingDetails
            }
            var localShipping: Shipping? =
                ApiData.getInstance().getLocalShippingData(requireContext())
            if (localShipping == null) {
                localShipping = shippingDetails
            }
            inflateAddressDetails(
                billingDetails = localBilling, shippingDetails = localShipping
            )
        }

        // Checked once at setup; when offline, the no-internet image replaces the Compose view.
        val isOnline = Utils.isOnline(requireContext())
        if (!isOnline) {
            observeNetworkStatusOff()
        }
    }

    /**
     * Swaps the no-internet image back to the Compose view and requests the profile again, which
     * does nothing when no login data was loaded.
     */
    override fun observeNetworkStatus() {
        binding.ivNoInternet.gone()
        binding.amsComposeView.show()

        getUserProfile()
    }

    /**
     * Only toggles visibility; the address data already rendered is kept.
     */
    override fun observeNetworkStatusOff() {
        binding.ivNoInternet.run { show() }
        binding.amsComposeView.run { gone() }
    }

    override fun onNetworkReconnected() {

    }

    override fun getApplication() = requireActivity().application


    /**
     * Restores the bottom bar when this fragment hid it on entry.
     */
    override fun onBackFragmentAction() {
        super.onBackFragmentAction()
        if (showBottomBar) {
            showBottomBar(requireContext())
        }


    }

    /**
     * The cast requires the host activity to be a HomeActivity.
     */
    override fun onVisibleAgain() {
        super.onVisibleAgain()
        (requireActivity() as HomeActivity).showBottomBar()
    }
}
