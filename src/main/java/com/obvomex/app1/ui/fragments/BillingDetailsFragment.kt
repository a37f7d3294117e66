/*
 * Edits the user's billing address and either saves it to the server profile or keeps it locally
 * as one step of the cart checkout. On view creation, the form is filled from the cached profile
 * (when logged in) or from locally stored billing data. Stored country and state codes are turned
 * into display names through the full country list. Save validates the fields, turns the chosen
 * names back into codes and reads the store's ship-to-destination setting. The cart flow then
 * stores the data and adds the next checkout fragment; otherwise the data goes to the view model,
 * whose `userProfileData` observer caches the reply, notifies the shared view model and closes
 * this screen.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentBillingDetailsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.countries.State
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.repository.BillingRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.ui.viewmodel.BillingViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.isPhoneNumberValid
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.google.gson.Gson

class BillingDetailsFragment :
    BaseFragment<BillingViewModel, FragmentBillingDetailsBinding, BillingRepository>() {

    /**
     * Scoped to the activity, so other fragments in the same activity share it; `onDetailsUpdate`
     * is called on it only after a successful server save.
     */
    private val sharedViewModel: BillingShippingDetailsSharedViewModel by activityViewModels()
    /**
     * Read from the "from_cart_screen" argument and false when there are no arguments; it picks
     * the button label and whether save stores locally and moves on or sends to the server.
     */
    private var isFromCartScreen: Boolean = false
    /**
     * Assigned in onViewCreated and read in updateBillingDetails for the profile API URL.
     */
    private lateinit var defaultData: DefaultData
    /**
     * When this stays null, updateBillingDetails does nothing after validation passes.
     */
    private var settingsData: SettingsData? = null
    /**
     * In the non-cart flow a null value means no request is sent.
     */
    private var loginData: LoginData? = null

    /**
     * Full country list used to translate between the names shown in the form and the codes that
     * are stored, and to look up each country's states.
     */
    private lateinit var mainCountriesList: ArrayList<CountryDataItem>

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentBillingDetailsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): BillingRepository {
        // The repository gets an API client built from `ApiInterface` by the base class's remote
        // data source.
        val token = remoteDataSource.buildApi(ApiInterface::class.java)
        return BillingRepository(token)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            isFromCartScreen = it.getBoolean("from_cart_screen")
        }

        // Default, settings and login data are read once here, so later changes elsewhere are not
        // seen until the view is recreated.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        settingsData = ApiData.getInstance().getSettingsData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            setTitleBarHeading(getString(R.string.billing_details))
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    leftButtonHandle(leftButton, this@BillingDetailsFragment)
                }
            })
        }

        // In the cart flow the button reads as the uppercased "next" label, since saving moves on
        // to another step; otherwise it reads "save".
        binding.amsButton.createButtonView(
            if (isFromCartScreen)
                getString(R.string.next).uppercase()
            else
                getString(R.string.save)
        )

        binding.amsButton.setOnClickListener {
            // Errors from an earlier attempt are cleared first, and areDetailsValid stops at the
            // first bad field, so at most one field shows an error after a click.
            clearErrors()

            if (areDetailsValid()) {
                updateBillingDetails()
            }
        }

        // Must be assigned before the prefill below, which filters this list.
        mainCountriesList =
            ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>

        // A logged-in user is prefilled from the cached profile's billing block; a guest is
        // prefilled from billing data stored earlier by the cart flow.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            ApiData.getInstance().getUserProfileData(requireContext())?.let {
                it.billing?.let { userDefaultBillingData ->
                    binding.etFirstName.setText(userDefaultBillingData.first_name)
                    binding.etLastName.setText(userDefaultBillingData.last_name)
                    binding.etCompany.setText(userDefaultBillingData.company)
                    binding.etEmail.setText(userDefaultBillingData.email)
                    binding.etPhone.setText(userDefaultBillingData.phone)
                    binding.etAddressOne.setText(userDefaultBillingData.address_1)
                    binding.etAddressTwo.setText(userDefaultBillingData.address_2)
                    binding.etCity.setText(userDefaultBillingData.city)
                    binding.etPostal.setText(userDefaultBillingData.postcode)

                    // The stored country is a code, matched case-insensitively, so "us" finds the
                    // item with code "US" and its name is shown; if nothing matches, country and
                    // state stay blank.
                    mainCountriesList.filter { countryDataItem ->
                        countryDataItem.code.equals(userDefaultBillingData.country, true)
                    }.also { userDefaultSelectedCountry ->
                        if (userDefaultSelectedCountry.isNotEmpty()) {
                            val userSelectedCountry = userDefaultSelectedCountry.first()

                            // No TextWatcher is registered on the country field yet, so this
                            // setText does not trigger the state-clearing call from
                            // afterTextChanged below.
                            binding.tvCountry.setText(userSelectedCountry.name)

                            // Passes the stored state code so updateStateList can show the
                            // matching state name and install that country's state dropdown.
                            updateStateList(
                                userSelectedCountry.name,
                                userDefaultBillingData.state
                            )
                        }
                    }
                }
            }
        } else {
            ApiData.getInstance().getLocalBillingData(requireContext())?.let {
                binding.etFirstName.setText(it.first_name)
                binding.etLastName.setText(it.last_name)
                binding.etCompany.setText(it.company)
                binding.etEmail.setText(it.email)
                binding.etPhone.setText(it.phone)
                binding.etAddressOne.setText(it.address_1)
                binding.etAddressTwo.setText(it.address_2)
                binding.etCity.setText(it.city)
                binding.etPostal.setText(it.postcode)

                // Same code-to-name lookup as in the logged-in branch, applied to the locally
                // stored billing data.
                mainCountriesList.filter { countryDataItem ->
                    countryDataItem.code.equals(it.country, true)
                }.also { userDefaultSelectedCountry ->
                    if (userDefaultSelectedCountry.isNotEmpty()) {
                        val userSelectedCountry = userDefaultSelectedCountry.first()

                        binding.tvCountry.setText(userSelectedCountry.name)

                        updateStateList(
                            userSelectedCountry.name,
                            it.state
                        )
                    }
                }
            }
        }

        // The choices come from the billing-country list, but save and state lookups search
        // mainCountriesList by name, so a picked name missing there is sent as the country as-is,
        // with no states.
        ApiData.getInstance().getAllBillingCountries(requireContext()).also {
            val allCountriesNamesList = it.map { countryDataItem -> countryDataItem.name }
            val allCountriesAdapter = ArrayAdapter(
                requireContext(),
                R.layout.dropdown_item,
                allCountriesNamesList
            )
            binding.tvCountry.setAdapter(allCountriesAdapter)

            allCountriesAdapter.notifyDataSetChanged()

            // Returning true consumes every touch, so tapping the country field opens the dropdown
            // each time.
            binding.tvCountry.setOnTouchListener { _, _ ->
                binding.tvCountry.apply {
                    requestFocus()
                    showDropDown()
                }

                true
            }

            binding.tvCountry.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Every edit, whether a typed character or a dropdown pick, rebuilds the state
                    // list with no default state, which empties the state field.
                    updateStateList(s.toString())
                }
            })
        }

        // Only Success and Failure are handled here; the progress bar hidden in both was shown
        // just before the request in updateBillingDetails.
        viewModel.userProfileData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    ViewUtils.gone(binding.progressBar)

                    ViewUtils.showToastMessage(
                        this,
                        getString(R.string.personal_details_updated)
                    )

                    // The server reply is cached as JSON before the shared view model is notified
                    // and this fragment is removed.
                    ApiData.getInstance().setUserProfileData(
                        requireContext(),
                        Gson().toJson(it.value)
                    )

                    sharedViewModel.onDetailsUpdate()

                    (requireActivity() as HomeActivity).removeSubFragment(this)
                }

                is Resource.Failure -> {
                    ViewUtils.gone(binding.progressBar)

                    ViewUtils.showToastMessage(
                        this,
                        it.errorBody?.message ?: getString(R.string.something_went_wrong)
                    )
                }
            }
        }
    }

    /**
     * Nothing is retried on reconnect; the user has to press the button again.
     */
    override fun onNetworkReconnected() {

    }

    /**
     * Checks run in a fixed order and return false at the first failure, setting that field's
     * layout error. Company and address line two are optional.
     */
    private fun areDetailsValid(): Boolean {
        if (binding.etFirstName.text.isNullOrEmpty()) {
            binding.tilFirstName.error = getString(R.string.first_name_hint)
            return false
        }

        if (binding.etLastName.text.isNullOrEmpty()) {
            binding.tilLastName.error = getString(R.string.last_name)
            return false
        }

        if (binding.etEmail.text.isNullOrEmpty()) {
            binding.tilEmail.error = getString(R.string.email_hint)
            return false
        }

        // The format check only runs once the field is non-empty, so an empty email gets the
        // "required" message instead.
        if (!Utils.isValidEmail(binding.etEmail.text.toString())) {
            binding.tilEmail.error = getString(R.string.email_invalid)
            return false
        }

        if (binding.etPhone.text.isNullOrEmpty()) {
            binding.tilPhone.error = getString(R.string.phone)
            return false
        }

        // Same pattern as email: an empty phone is caught above, and a non-empty one must pass
        // `isPhoneNumberValid`.
        if (!binding.etPhone.text.toString().isPhoneNumberValid()) {
            binding.tilPhone.error = getString(R.string.phone_invalid)
            return false
        }

        if (binding.tvCountry.text.isNullOrEmpty()) {
            binding.tilCountry.error = getString(R.string.country)
            return false
        }

        if (binding.etAddressOne.text.isNullOrEmpty()) {
            binding.tilAddressOne.error = getString(R.string.address)
            return false
        }

        if (binding.etCity.text.isNullOrEmpty()) {
            binding.tilCity.error = getString(R.string.city)
            return false
        }

        if (binding.tvState.text.isNullOrEmpty()) {
            binding.tilState.error = getString(R.string.state)
            return false
        }

        if (binding.etPostal.text.isNullOrEmpty()) {
            binding.tilPostal.error = getString(R.string.postal)
            return false
        }

        return true
    }

    private fun clearErrors() {
        // Each layout's error text is set to an empty string before validation.
        binding.tilFirstName.error = ""
        binding.tilLastName.error = ""
        binding.tilEmail.error = ""
        binding.tilPhone.error = ""
        binding.tilCountry.error = ""
        binding.tilAddressOne.error = ""
        binding.tilCity.error = ""
        binding.tilState.error = ""
        binding.tilPostal.error = ""
    }

    private fun updateBillingDetails() {
        // With no settings data, nothing is saved or sent and no message is shown.
        if (settingsData != null) {
            // Starts as the displayed country name and is replaced by the code when a
            // case-insensitive name match exists, so "canada" becomes that item's code; with no
            // match, the typed text itself is sent.
            var userSelectedCountryCode = binding.tvCountry.text.toString()

            val userSelectedCountry = mainCountriesList.filter { countryDataItem ->
                countryDataItem.name.equals(userSelectedCountryCode, true)
            }

            // The state goes through the same name-to-code swap, but only within the matched
            // country; otherwise the displayed text is kept.
            var userSelectedState = binding.tvState.text.toString()

            if (userSelectedCountry.isNotEmpty()) {
                userSelectedCountryCode = userSelectedCountry.first().code

                val userSelectedCountryStatesList = userSelectedCountry.first().states.filter {
                    it.name.equals(userSelectedState, true)
                }

                if (userSelectedCountryStatesList.isNotEmpty()) {
                    userSelectedState = userSelectedCountryStatesList.first().code
                }
            }

            val billingData = Billing(
                address_1 = binding.etAddressOne.text.toString(),
                address_2 = binding.etAddressTwo.text.toString(),
                city = binding.etCity.text.toString(),
                company = binding.etCompany.text.toString(),
                country = userSelectedCountryCode,
                email = binding.etEmail.text.toString(),
                first_name = binding.etFirstName.text.toString(),
                last_name = binding.etLastName.text.toString(),
                phone = binding.etPhone.text.toString(),
                postcode = binding.etPostal.text.toString(),
                state = userSelectedState
            )

            // Reads the "woocommerce_ship_to_destination" setting. "shipping" sets
            // setDifferentShippingAddress(false), "billing" sets it to true, and any other value
            // or an exception marks shipping as disabled. If the setting is absent, none of these
            // flags are touched. This code only ever sets the shipping-disabled flag to true.
            settingsData!!.filter {
                it.id == "woocommerce_ship_to_destination"
            }.let { shippingAddressSettingArray ->
                if (shippingAddressSettingArray.isNotEmpty()) {
                    try {
                        val shippingAddressSetting =
                            shippingAddressSettingArray.first().value.toString()

                        when {
                            shippingAddressSetting.equals("shipping", true) -> {
                                ApiData.getInstance().setDifferentShippingAddress(false)
                            }

                            shippingAddressSetting.equals("billing", true) -> {
                                ApiData.getInstance().setDifferentShippingAddress(true)
                            }

                            else -> {
                                ApiData.getInstance().setShippingDisabled(true)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        ApiData.getInstance().setShippingDisabled(true)
                    }
                }
            }

            // The cart flow makes no network call; the billing data is stored locally and the next
            // checkout step is added.
            if (isFromCartScreen) {
                ApiData.getInstance().storeLocalBillingData(
                    requireContext(),
                    billingData
                )

                // With shipping disabled, the billing fields are copied into the shipping data
                // (email and phone are not part of it) and the flow goes to the address screen.
                // Otherwise, the shipping details screen is shown next.
                if (ApiData.getInstance().getIsShippingDisabled()) {
                    ApiData.getInstance().storeLocalShippingData(
                        requireContext(),
                        Shipping(
                            address_1 = binding.etAddressOne.text.toString(),
                            address_2 = binding.etAddressTwo.text.toString(),
                            city = binding.etCity.text.toString(),
                            company = binding.etCompany.text.toString(),
                            country = userSelectedCountryCode,
                            first_name = binding.etFirstName.text.toString(),
                            last_name = binding.etLastName.text.toString(),
                            postcode = binding.etPostal.text.toString(),
                            state = userSelectedState
                        )
                    )

                    val addressFragment = AddressFragmentCompose()
                    addressFragment.arguments = Bundle().apply {
                        // The cart flag is passed on so the next screen keeps the checkout
                        // behavior.
                        this.putBoolean("from_cart_screen", isFromCartScreen)
                    }

                    addFragment(
                        fragment = addressFragment
                    )
                } else {
                    val shippingDetailsFragment = ShippingDetailsFragment()
                    val shippingFragmentArgs = Bundle().apply {
                        this.putBoolean("from_cart_screen", isFromCartScreen)
                    }

                    shippingDetailsFragment.arguments = shippingFragmentArgs

                    addFragment(
                        fragment = shippingDetailsFragment
                    )
                }
            } else {
                // The progress bar is shown only when a request is actually sent; the observer in
                // onViewCreated hides it again.
                loginData?.let { safeLoginData ->
                    ViewUtils.show(binding.progressBar)

                    // The profile URL must be present in the default data, because it is
                    // force-unwrapped when passed to the view model.
                    val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl

                    viewModel
                        .updateBillingDetails(
                            apiUrl!!,
                            "${safeLoginData.token_type} ${safeLoginData.access_token}",
                            HashMap<String, Any>().apply {
                                // The request body always carries "billing". A "shipping" entry
                                // mirroring the billing address is added only when shipping is
                                // disabled.
                                this["billing"] = billingData

                                if (ApiData.getInstance().getIsShippingDisabled()) {
                                    this["shipping"] = Shipping(
                                        address_1 = binding.etAddressOne.text.toString(),
                                        address_2 = binding.etAddressTwo.text.toString(),
                                        city = binding.etCity.text.toString(),
                                        company = binding.etCompany.text.toString(),
                                        country = userSelectedCountryCode,
                                        first_name = binding.etFirstName.text.toString(),
                                        last_name = binding.etLastName.text.toString(),
                                        postcode = binding.etPostal.text.toString(),
                                        state = userSelectedState
                                    )
                                }
                            }

                        )
                }
            }
        }
    }

    /**
     * Country names are compared case-sensitively here, unlike the case-insensitive match in
     * updateBillingDetails. When a default state code is given, its name is shown, e.g. ("Canada",
     * "ON") shows the matching state name if one exists. An empty default clears the state field.
     * The dropdown adapter is then set to the names of the country's states.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateStateList(
        userSelectedCountry: String,
        userDefaultSelectedState: String = ""
    ) {
        var userSelectedCountryStates: List<State>

        if (userDefaultSelectedState.isNotEmpty()) {
            mainCountriesList.filter { dataItem ->
                dataItem.name == userSelectedCountry
            }.also {
                if (it.isNotEmpty()) {
                    userSelectedCountryStates = it.first().states.filter { countryState ->
                        countryState.code.equals(userDefaultSelectedState, true)
                    }

                    if (userSelectedCountryStates.isNotEmpty()) {
                        binding.tvState.setText(userSelectedCountryStates.first().name)
                    }
                }
            }
        } else {
            binding.tvState.setText("")
        }

        // Stays false when the country name is not found or the country has no states.
        var isStateDataAvailable = false

        mainCountriesList.filter { dataItem ->
            dataItem.name == userSelectedCountry
        }.also {
            if (it.isNotEmpty()) {
                val selectedCountryStates = it.first().states

                with(selectedCountryStates.map { countryState -> countryState.name }) {
                    if (this.isNotEmpty()) {
                        isStateDataAvailable = true
                    }

                    // Despite the variable name, this adapter holds state names for the state
                    // field.
                    val allCountriesAdapter =
                        ArrayAdapter(requireContext(), R.layout.dropdown_item, this)
                    binding.tvState.setAdapter(allCountriesAdapter)
                }
            }
        }

        // The touch is only consumed when the selected country has states to pick from
        binding.tvState.setOnTouchListener { _, _ ->
            binding.tvState.apply {
                requestFocus()
                showDropDown()
            }

            isStateDataAvailable
        }
    }

    /**
     * Supplies the base fragment with the hosting activity's application.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Tells the base fragment which view model class to create.
     */
    override fun getViewModel(): Class<BillingViewModel> {
        return BillingViewModel::class.java
    }
}
