/*
 * Shows the billing and shipping address summary during checkout and decides whether to offer
 * account creation or a profile update before the next step. onViewCreated loads cached default
 * data, settings and, when logged in, login data from ApiData, then fills the address views: first
 * from the cached profile, then from locally entered data when opened from the cart, and again
 * whenever the shared view model or the profile request reports new data. It also derives the
 * billing and shipping country lists from the store settings and saves them back to ApiData.
 * Account options are shown only on the cart path, and the Next button passes the chosen option to
 * the activity-scoped shared view model.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentAddressBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.AddressRepository
import com.obvomex.app1.ui.viewmodel.AddressViewModel
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.google.gson.Gson
import java.util.Locale

/**
 * binding, viewModel, remoteDataSource, addFragment and leftButtonHandle are not declared here;
 * they come from BaseFragment, parameterised by the view model, binding and repository types
 * below.
 */
class AddressFragment : BaseFragment<AddressViewModel, FragmentAddressBinding, AddressRepository>() {
    /**
     * Activity-scoped, so the billing, shipping and additional-field fragments started from here
     * in the same activity get this same instance and see the flags written by the Next button.
     */
    private val sharedViewModel: BillingShippingDetailsSharedViewModel by activityViewModels()
    /**
     * Assigned at the start of onViewCreated; getUserProfile and
     * checkConditionsForAccountCreations read it, so they must run after that assignment or the
     * lateinit access throws.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Read from the "from_cart_screen" argument (false when absent) and passed on unchanged to the
     * billing and shipping edit screens.
     */
    private var isFromCartScreen: Boolean = false
    /**
     * One flag shared by both radio buttons; this works because checkConditionsForAccountCreations
     * leaves at most one of the create and update rows visible at a time.
     */
    private var isRadioSelected = false
    /**
     * Loaded only when the "isLoggedIn" preference is true; a null value means no profile request
     * is sent.
     */
    private var loginData: LoginData? = null
    /**
     * Null settings make fetchCountriesAndStates store nothing, leaving any earlier country lists
     * in ApiData as they were.
     */
    private var settingsData: SettingsData? = null

    /**
     * Tells BaseFragment which view model class to create for this screen.
     */
    override fun getViewModel(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * attachToParent is false because the fragment manager adds the returned root view to the
     * container itself.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAddressBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): AddressRepository {
        // The repository wraps an API built by remoteDataSource; the profile and checkout-field
        // requests made through viewModel go through it.
        val articlesService = remoteDataSource.buildApi(ApiInterface::class.java)
        return AddressRepository(articlesService)
    }

    override fun onNetworkReconnected() {

    }

    // Apply dynamic fonts to all text elements
    private fun applyDynamicFontsToAllTextElements() {
        // Inside apply, hasDynamicFonts and the two typefaces are AMSFontUtils members, and the
        // bare return leaves the whole method, so no view is touched when dynamic fonts are off.
        AMSFontUtils.apply {
            if (!hasDynamicFonts) return

            // Heading fonts
            currentHeadingTypeface?.let { headingFont ->
                binding.tvBillingHeader.typeface = headingFont
                // Heading and paragraph fonts are applied independently; a null typeface leaves
                // those views with their layout font.
                binding.tvShippingHeader.typeface = headingFont
            }

            // Paragraph fonts
            currentParagraphTypeface?.let { paragraphFont ->
                binding.tvBillingName.typeface = paragraphFont
                binding.tvBillingCompany.typeface = paragraphFont
                binding.tvBillingEmail.typeface = paragraphFont
                binding.tvBillingPhone.typeface = paragraphFont
                binding.tvBillingAddress.typeface = paragraphFont

                binding.tvShippingName.typeface = paragraphFont
                binding.tvShippingCompany.typeface = paragraphFont
                binding.tvShippingEmail.typeface = paragraphFont
                binding.tvShippingAddress.typeface = paragraphFont

                binding.tvCreateAccount.typeface = paragraphFont
                binding.tvUpdateAccount.typeface = paragraphFont
            }
        }
    }

    /**
     * Lint's SetTextI18n check is silenced because built strings such as joined names and
     * addresses are set directly on TextViews.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app1ApiData = ApiData.getInstance()
        // Must come first: defaultData is lateinit and is read by
        // checkConditionsForAccountCreations and getUserProfile further down.
        defaultData = app1ApiData.getDefaultData(requireContext())

        settingsData = app1ApiData.getSettingsData(requireContext())
        // Login data is read only for logged-in users, so loginData stays null for guests and the
        // later profile request is skipped.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn"))
            loginData = ApiData.getInstance().getLoginData(requireContext())

        // Apply dynamic fonts
        applyDynamicFontsToAllTextElements()

        binding.amsTitleBar.apply {
            setTitleBarHeading(getString(R.string.address_details))
            setLeftButton(leftButton = AMSTitleBar.LeftButtonType.BACK)
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    // this@AddressFragment is needed because a bare this here would be the
                    // anonymous listener, not the fragment.
                    leftButtonHandle(leftButton, this@AddressFragment)
                }
            })
        }

        arguments?.let {
            // getBoolean returns false when the key is missing, so a fragment opened without
            // arguments behaves like the non-cart path.
            isFromCartScreen = it.getBoolean("from_cart_screen")
        }

        // Only the cart path shows the Next button area and evaluates the account options;
        // otherwise all three rows are hidden and the radio flag keeps its false start value.
        if (isFromCartScreen) {
            ViewUtils.show(binding.clButtonAction)
            checkConditionsForAccountCreations()
        } else {
            ViewUtils.gone(binding.clButtonAction)
            ViewUtils.gone(binding.clCreateAccount)
            ViewUtils.gone(binding.clUpdateAccount)
        }

        binding.amsButton.apply {
            createButtonView(getString(R.string.next).uppercase(Locale.ROOT))
            setOnClickListener {
                // Each flag is true only when its row is visible and the shared radio flag is set;
                // since at most one row is visible, at most one of the two calls receives true.
                sharedViewModel.createAccountSelected(ViewUtils.isVisible(binding.clCreateAccount) && isRadioSelected)
                sharedViewModel.updateAccountSelected(ViewUtils.isVisible(binding.clUpdateAccount) && isRadioSelected)
                addFragment(AdditionalFieldFragment())
            }
        }

        binding.ivEditBilling.setOnClickListener {
            val fr: Fragment = BillingDetailsFragment()
            // The same from_cart_screen flag is forwarded so the edit screen knows it belongs to
            // the checkout flow.
            val bundle = Bundle()
            bundle.putBoolean("from_cart_screen", isFromCartScreen)
            fr.arguments = bundle
            addFragment(fr)
        }

        binding.ivEditShipping.setOnClickListener {
            val fr: Fragment = ShippingDetailsFragment()
            val bundle = Bundle()
            bundle.putBoolean("from_cart_screen", isFromCartScreen)
            fr.arguments = bundle
            addFragment(fr)
        }

        // The cached profile is read before any network call so the screen shows something
        // immediately.
        val userProfileData = app1ApiData.getUserProfileData(requireContext())
        if (loginData != null) {
            // Starts the network refresh; its result arrives through the viewModel.userProfile
            // observer below and redraws the same views.
            getUserProfile()
        }
        inflateAddressDetails(userProfileData)
        // Runs after the cached profile, so on the cart path locally stored billing and shipping
        // entries overwrite the profile values in the views they both set.
        if(isFromCartScreen) inflateLocalAddressDetails()
        // The emitted value is ignored; the profile is reread from ApiData, so only what has been
        // stored there is displayed.
        sharedViewModel.profileDetails.observe(viewLifecycleOwner, Observer {
            val app2ApiData = ApiData.getInstance()
            inflateAddressDetails(app2ApiData.getUserProfileData(requireContext()))
        })

        // Runs on every view creation, so the stored billing and shipping country lists are
        // recomputed from the current settings each time.
        fetchCountriesAndStates()

        viewModel.checkoutFieldData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Resource.Success -> {
                    // The progress bar is hidden for every result, but checkout fields are cached
                    // only on success.
                    ViewUtils.gone(binding.progressBar)
                    ApiData.getInstance().setCheckoutFields(requireContext(), it.value)
                }

                else -> ViewUtils.gone(binding.progressBar)
            }
        })

        viewModel.userProfile.observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped; a failure leaves the current address views as they are.
            it ?: return@Observer
            when (it) {
                is Resource.Success -> {
                    val apiData = ApiData.getInstance()
                    // The profile is saved as Gson JSON before display, so the cached copy read at
                    // the next view creation or by the profileDetails observer matches what is
                    // shown.
                    apiData.setUserProfileData(
                        requireContext(), Gson().toJson(it.value)
                    )
                    inflateAddressDetails(it.value)
                }

                is Resource.Failure -> {
                }
            }::class
        })
    }

    private fun getUserProfile() {
        // Copying the mutable property into a local val lets the lambda use it as non-null.
        val loginData = loginData

        loginData?.let {
            // The second argument joins token type and token with one space; token_type "Bearer"
            // and access_token "t1" give "Bearer t1".
            viewModel.getUserProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                "${loginData.token_type} ${loginData.access_token}"
            )
        }
    }

    // Inflate address details
    @SuppressLint("SetTextI18n")
    private fun inflateAddressDetails(profileData: UserProfileData?) {
        // Views are only shown and filled when a field is non-empty; nothing is hidden or cleared,
        // so a later call with an empty field keeps the text from an earlier call.
        profileData?.billing?.let {
            if (it.email.isNotEmpty()) {
                ViewUtils.show(binding.tvBillingEmail)
                binding.tvBillingEmail.text = it.email
            }
            // Names join with one space only when both parts exist: first "X" and last "Y" give "X
            // Y", only first "X" gives "X", and two empty names give null so the name view is left
            // untouched.
            val fullName = when {
                it.first_name.isNotEmpty() && it.last_name.isNotEmpty() -> {
                    "${it.first_name} ${it.last_name}"
                }
                it.first_name.isNotEmpty() -> {
                    it.first_name
                }
                it.last_name.isNotEmpty() -> {
                    it.last_name
                }
                else -> null
            }
            fullName?.let { name ->
                ViewUtils.show(binding.tvBillingName)
                binding.tvBillingName.text = name
            }

            // Billing company is null-checked before the emptiness check; the text set is the same
            // company value.
            it.company?.let { com ->
                if (com.isNotEmpty()) {
                    ViewUtils.show(binding.tvBillingCompany)
                    binding.tvBillingCompany.text = it.company
                }
            }
            if (it.phone.isNotEmpty()) {
                ViewUtils.show(binding.tvBillingPhone)
                binding.tvBillingPhone.text = it.phone
            }
            // The address view is shown only when the anyNotEmpty check over the six address parts
            // passes.
            val isAddressAvailable = Utils.anyNotEmpty(
                it.address_1,
                it.address_2,
                it.city,
                it.state,
                it.country,
                it.postcode
            )
            if (isAddressAvailable) {
                ViewUtils.show(binding.tvBillingAddress)
                // Parts are appended in order address_1, address_2, city, state, country,
                // postcode; "1 Road", "", "Town", "ab", "xx", "9999" with a country entry coded
                // "XX" named "Xland" holding a state "AB" named "Abland" gives "1 Road, Town,
                // Abland, Xland, 9999".
                var address = ""
                if (it.address_1.isNotEmpty())
                    address += it.address_1
                if (it.address_2.isNotEmpty())
                    address += ", ${it.address_2}"
                if (it.city.isNotEmpty())
                    address += ", ${it.city}"
                var billingCountry = it.country
                var billingState = it.state
                // Country codes are matched ignoring case against the cached country list; the
                // first match supplies the display name.
                val billingCountryName = ApiData.getInstance().getAllCountries(requireContext())
                    .filter { cou -> cou.code.equals(it.country, true) }
                if (billingCountryName.isNotEmpty()) {
                    billingCountry = billingCountryName.first().name
                    val details = billingCountryName.first()
                    val billingStateName =
                        details.states.filter { state -> state.code.equals(it.state, true) }
                    if (billingStateName.isNotEmpty())
                        billingState = billingStateName.first().name
                }
                // Whether a part is appended depends on the raw code being non-empty, not on the
                // lookup succeeding, so an unknown code is still shown as typed.
                if (it.state.isNotEmpty())
                    address += ", $billingState"
                if (it.country.isNotEmpty())
                    address += ", $billingCountry"
                if (it.postcode.isNotEmpty())
                    address += ", ${it.postcode}"
                if (address.contains(", ")) address.replace(", ", "")
                binding.tvBillingAddress.text = address
            }
        }
        // Shipping follows the billing steps but has no email or phone, and its company is checked
        // for emptiness without a null check.
        profileData?.shipping?.let {
            val shippingFullName = when {
                it.first_name.isNotEmpty() && it.last_name.isNotEmpty() -> {
                    "${it.first_name} ${it.last_name}"
                }
                it.first_name.isNotEmpty() -> {
                    it.first_name
                }
                it.last_name.isNotEmpty() -> {
                    it.last_name
                }
                else -> null
            }
            // Same name rule as billing: both parts joined by a space, else whichever part is
            // present, else the name view is left as it was.
            shippingFullName?.let { shippingName ->
                ViewUtils.show(binding.tvShippingName)
                binding.tvShippingName.text = shippingName
            }
            if (it.company.isNotEmpty()) {
                ViewUtils.show(binding.tvShippingCompany)
                binding.tvShippingCompany.text = it.company
            }
            val shippingAddressAvailable = Utils.anyNotEmpty(
                it.address_1,
                it.address_2,
                it.city,
                it.state,
                it.country,
                it.postcode
            )
            if (shippingAddressAvailable) {
                ViewUtils.show(binding.tvShippingAddress)
                var address = ""
                if (it.address_1.isNotEmpty())
                    address += it.address_1
                if (it.address_2.isNotEmpty())
                    address += ", ${it.address_2}"
                if (it.city.isNotEmpty())
                    address += ", ${it.city}"
                var shippingCountry = it.country
                var shippingState = it.state
                // The same case-insensitive country and in-country state lookup as billing, so
                // unknown codes are shown as raw values.
                val shippingCountryName = ApiData.getInstance().getAllCountries(requireContext())
                    .filter { cou -> cou.code.equals(it.country, true) }
                if (shippingCountryName.isNotEmpty()) {
                    shippingCountry = shippingCountryName.first().name
                    val details = shippingCountryName.first()
                    val shippingStateName =
                        details.states.filter { state -> state.code.equals(it.state, true) }
                    if (shippingStateName.isNotEmpty())
                        shippingState = shippingStateName.first().name
                }
                if (it.state.isNotEmpty())
                    address += ", $shippingState"
                if (it.country.isNotEmpty())
                    address += ", $shippingCountry"
                if (it.postcode.isNotEmpty())
                    address += ", ${it.postcode}"
                if (address.contains(", ")) address.replace(", ", "")
                binding.tvShippingAddress.text = address
            }
        }
    }

    /**
     * Uses the same formatting as inflateAddressDetails but reads the locally saved billing and
     * shipping entries; each null entry is skipped, leaving the views from the profile pass.
     */
    private fun inflateLocalAddressDetails() {
        // Billing fields here include email, phone and a null-checked company, exactly as in the
        // profile billing block.
        ApiData.getInstance().getLocalBillingData(requireContext())?.let {
            if (it.email.isNotEmpty()) {
                ViewUtils.show(binding.tvBillingEmail)
                binding.tvBillingEmail.text = it.email
            }
            val fullName = when {
                it.first_name.isNotEmpty() && it.last_name.isNotEmpty() -> {
                    "${it.first_name} ${it.last_name}"
                }
                it.first_name.isNotEmpty() -> {
                    it.first_name
                }
                it.last_name.isNotEmpty() -> {
                    it.last_name
                }
                else -> null
            }
            fullName?.let { name ->
                ViewUtils.show(binding.tvBillingName)
                binding.tvBillingName.text = name
            }

            it.company?.let { com ->
                if (com.isNotEmpty()) {
                    ViewUtils.show(binding.tvBillingCompany)
                    binding.tvBillingCompany.text = it.company
                }
            }
            if (it.phone.isNotEmpty()) {
                ViewUtils.show(binding.tvBillingPhone)
                binding.tvBillingPhone.text = it.phone
            }
            val isAddressAvailable = Utils.anyNotEmpty(
                it.address_1,
                it.address_2,
                it.city,
                it.state,
                it.country,
                it.postcode
            )
            if (isAddressAvailable) {
                ViewUtils.show(binding.tvBillingAddress)
                var address = ""
                if (it.address_1.isNotEmpty())
                    address += it.address_1
                if (it.address_2.isNotEmpty())
                    address += ", ${it.address_2}"
                if (it.city.isNotEmpty())
                    address += ", ${it.city}"
                var billingCountry = it.country
                var billingState = it.state
                // Country and state names are resolved from the cached country list with
                // case-insensitive code matching, falling back to the raw codes when nothing
                // matches.
                val billingCountryName = ApiData.getInstance().getAllCountries(requireContext())
                    .filter { cou -> cou.code.equals(it.country, true) }
                if (billingCountryName.isNotEmpty()) {
                    billingCountry = billingCountryName.first().name
                    val details = billingCountryName.first()
                    val billingStateName =
                        details.states.filter { state -> state.code.equals(it.state, true) }
                    if (billingStateName.isNotEmpty())
                        billingState = billingStateName.first().name
                }
                if (it.state.isNotEmpty())
                    address += ", $billingState"
                if (it.country.isNotEmpty())
                    address += ", $billingCountry"
                if (it.postcode.isNotEmpty())
                    address += ", ${it.postcode}"
                if (address.contains(", ")) address.replace(", ", "")
                binding.tvBillingAddress.text = address
            }
        }
        // Local shipping data fills only name, company and address, matching the shipping block of
        // inflateAddressDetails.
        ApiData.getInstance().getLocalShippingData(requireContext())?.let {
            val shippingFullName = when {
                it.first_name.isNotEmpty() && it.last_name.isNotEmpty() -> {
                    "${it.first_name} ${it.last_name}"
                }
                it.first_name.isNotEmpty() -> {
                    it.first_name
                }
                it.last_name.isNotEmpty() -> {
                    it.last_name
                }
                else -> null
            }
            shippingFullName?.let { shippingName ->
                ViewUtils.show(binding.tvShippingName)
                binding.tvShippingName.text = shippingName
            }
            if (it.company.isNotEmpty()) {
                ViewUtils.show(binding.tvShippingCompany)
                binding.tvShippingCompany.text = it.company
            }
            val shippingAddressAvailable = Utils.anyNotEmpty(
                it.address_1,
                it.address_2,
                it.city,
                it.state,
                it.country,
                it.postcode
            )
            if (shippingAddressAvailable) {
                ViewUtils.show(binding.tvShippingAddress)
                var address = ""
                if (it.address_1.isNotEmpty())
                    address += it.address_1
                if (it.address_2.isNotEmpty())
                    address += ", ${it.address_2}"
                if (it.city.isNotEmpty())
                    address += ", ${it.city}"
                var shippingCountry = it.country
                var shippingState = it.state
                // Same country and state name lookup as the billing block above; only the first
                // matching country and state are used.
                val shippingCountryName = ApiData.getInstance().getAllCountries(requireContext())
                    .filter { cou -> cou.code.equals(it.country, true) }
                if (shippingCountryName.isNotEmpty()) {
                    shippingCountry = shippingCountryName.first().name
                    val details = shippingCountryName.first()
                    val shippingStateName =
                        details.states.filter { state -> state.code.equals(it.state, true) }
                    if (shippingStateName.isNotEmpty())
                        shippingState = shippingStateName.first().name
                }
                if (it.state.isNotEmpty())
                    address += ", $shippingState"
                if (it.country.isNotEmpty())
                    address += ", $shippingCountry"
                if (it.postcode.isNotEmpty())
                    address += ", ${it.postcode}"
                if (address.contains(", ")) address.replace(", ", "")
                binding.tvShippingAddress.text = address
            }
        }
    }

    /**
     * Builds the billing country list from the allowed-countries setting, then the shipping list
     * from the ship-to setting (often reusing the billing list), and stores both lists plus the
     * shipping-disabled flag in ApiData.
     */
    private fun fetchCountriesAndStates() {
        // Starts empty; any branch that does not assign it stores an empty billing list.
        var billingCountryData: ArrayList<CountryDataItem> = arrayListOf()

        if (settingsData != null) {
            val allCountries =
                ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>

            val allowedCountryList =
                settingsData!!.filter { it.id == "woocommerce_allowed_countries" }
            val allowedCountry = if (allowedCountryList.isNotEmpty()) {
                allowedCountryList.first().value.toString()
            } else null
            // A null or "all" value keeps every country; "all_except" removes listed codes;
            // "specific" keeps only listed codes; any other value leaves the billing list empty.
            when (allowedCountry) {
                // No restriction configured
                null -> {
                    billingCountryData = allCountries
                }

                "all" -> {
                    billingCountryData = allCountries
                }

                "all_except" -> {
                    val excludedCountryList =
                        settingsData!!.filter { it.id == "woocommerce_all_except_countries" }
                    var excludedCountry = ""
                    var excludedCountryValue: ArrayList<String> = arrayListOf()
                    if (excludedCountryList.isNotEmpty()) {
                        // The setting value may be one code as a String or several as an
                        // ArrayList; any other type leaves both holders empty, so removal matches
                        // only countries whose code is the empty string.
                        if (excludedCountryList.first().value is String)
                            excludedCountry = excludedCountryList.first().value.toString()
                        else if (excludedCountryList.first().value is ArrayList<*>)
                            excludedCountryValue =
                                excludedCountryList.first().value as ArrayList<String>
                        // If the excludedCountryList contains multiple countries
                        if (excludedCountryValue.isNotEmpty()) {
                            excludedCountryValue.forEach {
                                // removeAll mutates allCountries itself, so later uses of
                                // allCountries in this method, including the "all" shipping case,
                                // see the reduced list.
                                allCountries.removeAll { f ->
                                    f.code == it
                                }
                            }
                        } else {
                            // If the excludedCountryList contains single country
                            allCountries.removeAll { it.code == excludedCountry }
                        }
                        billingCountryData = allCountries
                    }
                }

                "specific" -> {
                    val specificCountryList =
                        settingsData!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                    var specificCountry = ""
                    var specificCountryValue: ArrayList<String> = arrayListOf()
                    if (specificCountryList.isNotEmpty()) {
                        if (specificCountryList.first().value is String)
                            specificCountry = specificCountryList.first().value.toString()
                        else if (specificCountryList.first().value is ArrayList<*>)
                            specificCountryValue =
                                specificCountryList.first().value as ArrayList<String>
                    }
                    // If the specificCountryList contains single country
                    if (specificCountryValue.isEmpty()) {
                        // A single String keeps only countries with that code; a list ["AA","BB"]
                        // keeps both, in the order of the cached country list, not the setting's
                        // order.
                        billingCountryData = allCountries.filter {
                            it.code == specificCountry
                        } as ArrayList<CountryDataItem>
                    } else {
                        // If the specificCountryList contains multiple countries
                        billingCountryData = allCountries.filter {
                            specificCountryValue.contains(it.code)
                        } as ArrayList<CountryDataItem>
                    }
                }
            }

            // Saved before the shipping list is derived, and the shipping branches for "" and
            // unknown values reuse this same list object.
            ApiData.getInstance().setBillingCountries(requireContext(), billingCountryData)

            val shippingCountryData: ArrayList<CountryDataItem>?
            var isShippingDisabled = false

            val shippingCountryList =
                settingsData!!.filter { it.id == "woocommerce_ship_to_countries" }
            // The value is turned into a string; a missing entry becomes "", which makes shipping
            // follow the billing list.
            val shippingCountry = if (shippingCountryList.isNotEmpty()) {
                val value = shippingCountryList.first().value.toString()
                value
            } else ""
            // "all" uses allCountries, "disabled" stores an empty list and sets the disabled flag,
            // "specific" filters by listed codes, and "" or any other value reuses the billing
            // list.
            when (shippingCountry) {
                "" -> shippingCountryData = billingCountryData
                "all" -> shippingCountryData = allCountries
                "disabled" -> {
                    shippingCountryData = arrayListOf()
                    isShippingDisabled = true
                }

                "specific" -> {
                    val specificShippingCountryList =
                        settingsData!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                    var specificShippingCountry = ""
                    var specificShippingCountryValue: ArrayList<String> = arrayListOf()
                    if (specificShippingCountryList.isNotEmpty()) {
                        if (specificShippingCountryList.first().value is String)
                            specificShippingCountry = specificShippingCountryList.first().value.toString()
                        else if (specificShippingCountryList.first().value is ArrayList<*>)
                            specificShippingCountryValue =
                                specificShippingCountryList.first().value as ArrayList<String>
                    }
                    // If the specificShippingCountryList contains single country
                    if (specificShippingCountryValue.isEmpty()) {
                        shippingCountryData = allCountries.filter {
                            it.code == specificShippingCountry
                        } as ArrayList<CountryDataItem>
                    } else {
                        // If the specificShippingCountryList contains multiple countries
                        shippingCountryData = allCountries.filter {
                            specificShippingCountryValue.contains(it.code)
                        } as ArrayList<CountryDataItem>
                    }
                }

                else -> shippingCountryData = billingCountryData
            }
            // The disabled flag is always written, so a shop that re-enables shipping resets it to
            // false on the next call.
            ApiData.getInstance().setShippingDisabled(isShippingDisabled)
            ApiData.getInstance().setShippingCountries(requireContext(), shippingCountryData)
        }
    }

    /**
     * Reads three account settings, decides whether the create-account or update-account row is
     * shown and preselected, reports forced account creation to the shared view model, and wires
     * both radio toggles.
     */
    fun checkConditionsForAccountCreations() {
        val guestCheckoutDisabledList =
            defaultData.account_settings?.filter { it.id == "woocommerce_enable_guest_checkout" }
        val guestCheckoutDisabled = if (!guestCheckoutDisabledList.isNullOrEmpty()) {
            guestCheckoutDisabledList.last().value == "yes"
        } else false

        val accountCreationDuringCheckoutList =
            defaultData.account_settings?.filter { it.id == "woocommerce_enable_signup_and_login_from_checkout" }
        val accountCreationDuringCheckout = if (!accountCreationDuringCheckoutList.isNullOrEmpty()) {
            accountCreationDuringCheckoutList.last().value == "yes"
        } else false

        val accountCreationOptionalList =
            defaultData.account_settings?.filter { it.id == "woocommerce_enable_checkout_login_reminder" }
        val accountCreationOptional = if (!accountCreationOptionalList.isNullOrEmpty()) {
            accountCreationOptionalList.last().value == "yes"
        } else false

        // Account creation flags
        var forceAccountCreate = false
        var preselectCreateAccount = false

        // Optional signup check
        val showSignup =
            if (accountCreationOptional && guestCheckoutDisabled && accountCreationDuringCheckout) {
                preselectCreateAccount = true
                true
            } else if (accountCreationOptional && guestCheckoutDisabled && !accountCreationDuringCheckout) {
                false
            } else if (!accountCreationOptional && guestCheckoutDisabled && accountCreationDuringCheckout) {
                preselectCreateAccount = true
                true
            } else if (!guestCheckoutDisabled && accountCreationDuringCheckout) {
                forceAccountCreate = true
                preselectCreateAccount = true
                false
            } else {
                false
            }
        // Forcing applies only to guests; with guest flag false and during-checkout true, a
        // logged-out user gets true and a logged-in user gets false.
        sharedViewModel.setForcefullyAccountCreate(
            !Prefs.getBoolean(
                requireContext(),
                "isLoggedIn"
            ) && forceAccountCreate
        )

        // Can update account details
        val canUpdateAccount =
            defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toggle_on_checkout?.let {
                ViewUtils.isEnabled(it)
            } ?: false

        if (showSignup || canUpdateAccount) {
            if (showSignup) {
                // Show user creation
                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    ViewUtils.gone(binding.clCreateAccount)
                    ViewUtils.gone(binding.clUpdateAccount)
                    isRadioSelected = false
                    if (canUpdateAccount) {
                        ViewUtils.show(binding.clUpdateAccount)
                        isRadioSelected = true
                        binding.ivUpdateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_radio_selected
                            )
                        )
                    }
                } else {
                    ViewUtils.show(binding.clCreateAccount)
                    ViewUtils.gone(binding.clUpdateAccount)
                    // For guests the create row is shown and its radio starts selected or
                    // unselected according to preselectCreateAccount.
                    if (preselectCreateAccount) {
                        binding.ivCreateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_radio_selected
                            )
                        )
                        isRadioSelected = true
                    } else {
                        isRadioSelected = false
                        binding.ivCreateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_new_radio_unselected
                            )
                        )
                    }
                }
            } else {
                // Only updating is allowed here: logged-in users get the update row preselected,
                // guests see neither row.
                if (Prefs.getBoolean(
                        requireContext(),
                        "isLoggedIn"
                    )
                ) {
                    ViewUtils.gone(binding.clCreateAccount)
                    ViewUtils.show(binding.clUpdateAccount)
                    isRadioSelected = true
                    binding.ivUpdateAccount.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_radio_selected
                        )
                    )
                } else {
                    ViewUtils.gone(binding.clCreateAccount)
                    ViewUtils.gone(binding.clUpdateAccount)
                    isRadioSelected = false
                }
            }
        } else {
            // With neither option, both rows are hidden and isRadioSelected keeps its earlier
            // value; the Next button still reports false because it also checks row visibility.
            ViewUtils.gone(binding.clCreateAccount)
            ViewUtils.gone(binding.clUpdateAccount)
        }

        // Each tap plays the click animation and flips the shared radio flag, swapping the icon
        // between selected and unselected.
        binding.ivCreateAccount.setOnClickListener {
            it.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.button_click_animation
                )
            )
            if (isRadioSelected) {
                isRadioSelected = false
                binding.ivCreateAccount.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_new_radio_unselected
                    )
                )
            } else {
                isRadioSelected = true
                binding.ivCreateAccount.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_radio_selected
                    )
                )
            }
        }

        // Toggles the same shared flag as the create row; only one row can be visible, so the flag
        // always belongs to the visible one.
        binding.ivUpdateAccount.setOnClickListener {
            it.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.button_click_animation
                )
            )
            if (isRadioSelected) {
                isRadioSelected = false
                binding.ivUpdateAccount.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_new_radio_unselected
                    )
                )
            } else {
                isRadioSelected = true
                binding.ivUpdateAccount.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_radio_selected
                    )
                )
            }
        }
    }
}
