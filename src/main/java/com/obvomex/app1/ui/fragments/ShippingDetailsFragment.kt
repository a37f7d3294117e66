/*
 * Lets the user edit a shipping address, then either stores it locally and opens the address
 * screen (when launched from the cart) or sends it to the user-profile endpoint through
 * ShippingViewModel. onViewCreated reads cached defaults, login and settings from ApiData and
 * prefills the form from the stored profile or local shipping data. It also wires the country
 * dropdown, whose text changes rebuild the state dropdown through updateStateList, and observes
 * the view model's result. The update button runs clearErrors, then areDetailsValid, then
 * updateShippingDetails, which turns the displayed country and state names back into codes or
 * copies billing data when the form is hidden. isFromCartScreen and isShippingRadioSelected
 * together pick which of those paths runs.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentShippingDetailsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.repository.ShippingRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.ui.viewmodel.ShippingViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.isVisible
import com.obvomex.app1.utililty.ViewUtils.printLog
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.showSnackBar
import com.obvomex.app1.utililty.ViewUtils.showToastMessage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.google.gson.Gson

class ShippingDetailsFragment : BaseFragment<ShippingViewModel, FragmentShippingDetailsBinding, ShippingRepository>() {

    /**
     * Scoped to the activity, so other screens holding the same instance see onDetailsUpdate after
     * a successful save.
     */
    private val sharedViewModel by activityViewModels<BillingShippingDetailsSharedViewModel>()

    private var loginData: LoginData? = null
    private var settingsData: SettingsData? = null
    /**
     * Assigned in onViewCreated and read later by updateShippingDetails for the profile update
     * URL.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Full country list with nested states, used for name-to-code and code-to-name lookups. It
     * must be assigned before any updateStateList call, because that method reads it.
     */
    private lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Assigned only inside updateShippingDetails. It can remain unset when the billing copy finds
     * no stored data, which is why that method checks isInitialized.
     */
    private lateinit var shippingDetails: Shipping
    /**
     * Comes from the "from_cart_screen" argument. Missing arguments give false, and in that case
     * the form is always shown and updates go to the server.
     */
    private var isFromCartScreen: Boolean = false
    /**
     * Mirrors the "ship to a different address" checkbox. It starts from
     * ApiData.isShipForDiffAddress, is flipped by toggleShippingForm, and decides whether the form
     * fields or billing data are used.
     */
    private var isShippingRadioSelected: Boolean = false

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentShippingDetailsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        ShippingRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModel() = ShippingViewModel::class.java

    override fun onNetworkReconnected() {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        // getBoolean already yields false for a missing key; the elvis covers a null arguments
        // bundle.
        isFromCartScreen = arguments?.getBoolean("from_cart_screen") ?: false

        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)

            setTitleBarHeading(
                getString(R.string.shipping_details)
            )

            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    leftButtonHandle(leftButton, this@ShippingDetailsFragment)
                }
            })
        }

        binding.amsButton.createButtonView(getString(R.string.btn_update))

        binding.amsButton.setOnClickListener {
            clearErrors()
            if (areDetailsValid()) {
                updateShippingDetails()
            }
        }

        isShippingRadioSelected = ApiData.getInstance().isShipForDiffAddress()

        // Outside the cart flow the checkbox row is hidden and the form always shows. From the
        // cart, form visibility and the check icon follow the stored flag.
        if (!isFromCartScreen) {
            binding.clShippingFormParent.show()
            binding.clShipDiffAddress.gone()
        } else {
            binding.clShipDiffAddress.show()
            if (isShippingRadioSelected) {
                binding.clShippingFormParent.show()
                binding.ivShipDiffAddress.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_checked
                    )
                )
            } else {
                binding.clShippingFormParent.gone()
                binding.ivShipDiffAddress.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_unchecked
                    )
                )
            }
        }

        binding.ivShipDiffAddress.setOnClickListener {
            toggleShippingForm()
        }

        // Must run before the prefill below, since the prefill calls updateStateList, which
        // filters this list.
        mainCountriesList =
            ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>

        // Logged-in users are prefilled from the stored profile's shipping block, guests from
        // locally stored shipping data. The stored country is matched by code ignoring case, so a
        // stored "us" finds code "US", and the field then shows that country's name.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            val userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
            userProfileData?.apply {
                shipping?.apply {
                    binding.etFirstName.setText(first_name)
                    binding.etLastName.setText(last_name)
                    binding.etCompany.setText(company)
                    binding.etAddressOne.setText(address_1)
                    binding.etAddressTwo.setText(address_2)
                    binding.etCity.setText(city)
                    binding.etPostal.setText(postcode)

                    val filteredList = mainCountriesList.filter {
                        it.code.equals(country, true)
                    }

                    if (filteredList.isNotEmpty()) {
                        filteredList.first().apply {
                            // The TextWatcher is not registered yet, so this setText does not
                            // trigger updateStateList. The explicit call passes the stored state
                            // code so it is not cleared.
                            binding.tvCountry.setText(name)
                            updateStateList(name, state)
                        }
                    }

                }
            }
        } else {
            val localShippingData = ApiData.getInstance().getLocalShippingData(requireContext())
            localShippingData?.apply {
                binding.etFirstName.setText(first_name)
                binding.etLastName.setText(last_name)
                binding.etCompany.setText(company)
                binding.etAddressOne.setText(address_1)
                binding.etAddressTwo.setText(address_2)
                binding.etCity.setText(city)
                binding.etPostal.setText(postcode)

                val filteredList = mainCountriesList.filter {
                    it.code.equals(country, true)
                }

                if (filteredList.isNotEmpty()) {
                    filteredList.first().apply {
                        binding.tvCountry.setText(name)
                        updateStateList(name, state)
                    }
                }
            }
        }


        // Dropdown choices come from the shipping-country list, while lookups use
        // mainCountriesList. A picked name is converted to a code only if it also appears there.
        var arrayAdapter =
            ApiData.getInstance().getAllShippingCountries(requireContext()).map {
                it.name
            }.let {
                ArrayAdapter(
                    requireContext(), R.layout.simple_spinner_item, it
                )
            }


        binding.tvCountry.setAdapter(arrayAdapter)
        arrayAdapter.notifyDataSetChanged()

        // Returning true consumes the touch, so the field behaves as a picker that opens its
        // dropdown instead of taking typed input.
        binding.tvCountry.setOnTouchListener { _, _ ->
            binding.tvCountry.apply {
                requestFocus()
                showDropDown()
            }
            true
        }

        // Any change, whether picked or typed, calls updateStateList with no selected state. That
        // clears the state field and rebuilds its options for the new country.
        binding.tvCountry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateStateList(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // The progress bar is hidden for every result. On success the returned profile is cached
        // as JSON, the shared view model is notified and this fragment is removed. On failure the
        // server message is shown, or a generic one if there is none.
        viewModel.userProfileData.observe(viewLifecycleOwner) {

            binding.progressBar.gone()

            when (it) {
                is Resource.Success -> {
                    showToastMessage(getString(R.string.shipping_details_updated))
                    ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(it.value))
                    sharedViewModel.onDetailsUpdate()

                    (requireActivity() as HomeActivity).removeSubFragment(this)

                }
                is Resource.Failure -> {
                    showToastMessage(it.errorBody?.message ?: getString(R.string.something_went_wrong))
                }
            }
        }
    }

    /**
     * Sets the state text and rebuilds the state dropdown for the named country. The country name
     * match here is case-sensitive, unlike the match in updateShippingDetails. Example: country
     * "Canada" with selectedState "on" finds the state whose code is "ON" and shows its name. If
     * no state code matches, the field keeps its previous text. If the country is not found, the
     * previous state adapter stays in place.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateStateList(
        country: String,
        selectedState: String = ""
    ) {

        if (selectedState.isNotEmpty()) {
            mainCountriesList.filter {
                it.name.equals(country)
            }.also {
                if (it.isNotEmpty()) {
                    it.first().apply {
                        states.filter { state ->
                            state.code.equals(selectedState, true)
                        }.also { stateList ->
                            if (stateList.isNotEmpty()) {
                                binding.tvState.setText(stateList.first().name)
                            }
                        }
                    }
                }
            }
        } else {
            // An empty selectedState means the country just changed, so the old state no longer
            // applies.
            binding.tvState.setText("")
        }

        // Stays false when the country is unknown or has no states. The touch listener below then
        // lets normal input through, so the user can type a state.
        var stateEnabled = false

        val filteredCountrylist = mainCountriesList.filter {
            it.name.equals(country)
        }

        if (filteredCountrylist.isNotEmpty()) {
            filteredCountrylist.first().apply {
                states.map {
                    it.name
                }.let {
                    stateEnabled = it.isNotEmpty()
                    binding.tvState.setAdapter(
                        ArrayAdapter(
                            requireContext(),
                            R.layout.simple_spinner_item,
                            it
                        )
                    )
                }
            }
        }

        // Reinstalled on each call so the captured stateEnabled matches the current country.
        // Returning false after opening the dropdown lets the default touch handling run,
        // including focus and keyboard.
        binding.tvState.setOnTouchListener { _, _ ->
            binding.tvState.apply {
                requestFocus()
                showDropDown()
            }
            stateEnabled
        }
    }

    /**
     * Runs before validation, so only the field that fails on this attempt shows an error.
     */
    private fun clearErrors() {
        binding.tilFirstName.error = ""
        binding.tilLastName.error = ""
        binding.tilCountry.error = ""
        binding.tilAddressOne.error = ""
        binding.tilCity.error = ""
        binding.tilState.error = ""
        binding.tilPostal.error = ""
    }

    /**
     * Checks fields top to bottom and stops at the first empty one, so at most one error is shown.
     * Company and second address line are optional. When the form is hidden, it returns true
     * without checks, because billing data is used instead.
     */
    private fun areDetailsValid(): Boolean {

        if(binding.clShippingFormParent.isVisible){
            if (binding.etFirstName.text.isNullOrEmpty()) {
                binding.tilFirstName.error = getString(R.string.error_please_enter_name)
                return false
            }

            if (binding.etLastName.text.isNullOrEmpty()) {
                binding.tilLastName.error = getString(R.string.error_last_name)
                return false
            }

            if (binding.tvCountry.text.isNullOrEmpty()) {
                binding.tilCountry.error = getString(R.string.error_select_country)
                return false
            }

            if (binding.etAddressOne.text.isNullOrEmpty()) {
                binding.tilAddressOne.error = getString(R.string.error_address_one)
                return false
            }

            if (binding.etCity.text.isNullOrEmpty()) {
                binding.tilCity.error = getString(R.string.error_enter_city)
                return false
            }

            if (binding.tvState.text.isNullOrEmpty()) {
                binding.tilState.error = getString(R.string.error_select_state)
                return false
            }

            if (binding.etPostal.text.isNullOrEmpty()) {
                binding.tilPostal.error = getString(R.string.error_enter_postal)
                return false
            }
        }

        return true
    }

    /**
     * The flag set here is what updateShippingDetails reads to choose between the form fields and
     * the billing copy.
     */
    private fun toggleShippingForm() {
        if (isShippingRadioSelected) {
            isShippingRadioSelected = false
            binding.clShippingFormParent.gone()
            binding.ivShipDiffAddress.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_unchecked
                )
            )
        } else {
            isShippingRadioSelected = true
            binding.clShippingFormParent.show()
            binding.ivShipDiffAddress.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_checked
                )
            )
        }
    }

    /**
     * The country and state fields hold display names; these start as names and are swapped for
     * codes when found. Example: "canada" matches country "Canada" ignoring case, so its code is
     * sent, and "Ontario" becomes that state's code. An unmatched country leaves both values as
     * typed, because states are searched only inside a found country.
     */
    private fun updateShippingDetails() {

        var countryCodeToBeSent = binding.tvCountry.text.toString()

        var stateCodeToBeSent = binding.tvState.text.toString()

        // shipping other address
        if (isShippingRadioSelected || !isFromCartScreen) {

            mainCountriesList.filter {
                it.name.equals(countryCodeToBeSent, true)
            }.also { countryList ->
                if (countryList.isNotEmpty()) {
                    countryList.first().apply {
                        countryCodeToBeSent = code
                        states.filter { state ->
                            state.name.equals(stateCodeToBeSent, true)
                        }.also { stateList ->
                            if (stateList.isNotEmpty()) {
                                stateCodeToBeSent = stateList.first().code
                            }
                        }
                    }
                }
            }

            shippingDetails = Shipping(
                address_1 = binding.etAddressOne.text.toString(),
                address_2 = binding.etAddressTwo.text.toString(),
                city = binding.etCity.text.toString(),
                company = binding.etCompany.text.toString(),
                country = countryCodeToBeSent,
                first_name = binding.etFirstName.text.toString(),
                last_name = binding.etLastName.text.toString(),
                postcode = binding.etPostal.text.toString(),
                state = stateCodeToBeSent
            )
        } else {
            // same as billing address
            //map billing details to shipping details
            if (loginData != null && !isFromCartScreen) {
                val userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
                userProfileData?.apply {
                    billing?.apply {
                        shippingDetails = Shipping(
                            address_1 = address_1,
                            address_2 = address_2,
                            city = city,
                            company = company ?: "",
                            country = country,
                            first_name = first_name,
                            last_name = last_name,
                            postcode = postcode,
                            state = state
                        )
                    }
                }
            } else {
                // Copies the locally stored billing address. A null company becomes an empty
                // string, and if nothing is stored, shippingDetails is not assigned here.
                val localBillingData = ApiData.getInstance().getLocalBillingData(requireContext())
                localBillingData?.apply {
                    shippingDetails = Shipping(
                        address_1 = address_1,
                        address_2 = address_2,
                        city = city,
                        company = company ?: "",
                        country = country,
                        first_name = first_name,
                        last_name = last_name,
                        postcode = postcode,
                        state = state
                    )
                }
            }
        }


        // False only if no branch has assigned shippingDetails yet, in which case the snackbar is
        // shown.
        if (::shippingDetails.isInitialized) {
            printLog("shipping details are --------------- $shippingDetails")
            // From the cart, the address is stored locally and the next screen opens with the same
            // flag, without any network call. Otherwise the address is sent only when login data
            // exists; with neither, nothing happens.
            if (isFromCartScreen) {
                ApiData.getInstance().storeLocalShippingData(requireContext(), shippingDetails)
                val addressFragmentCompose = AddressFragmentCompose()
                val bundle = Bundle()
                bundle.putBoolean("from_cart_screen", isFromCartScreen)
                addressFragmentCompose.arguments = bundle
                addFragment(addressFragmentCompose)
            } else if (loginData != null) {
                binding.progressBar.show()
                val apiUpdateUrl =
                    defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl

                // Built as token type, a space, then access token. For example, a token type of
                // Bearer gives "Bearer " followed by the token.
                val authorizationHeaderString =
                    "${loginData?.token_type} ${loginData?.access_token}"

                // The body has the single key "shipping". The response arrives through the
                // userProfileData observer registered in onViewCreated.
                val dataToBeSent = HashMap<String, Any>().apply {
                    put("shipping", shippingDetails)
                }

                viewModel.updateShippingDetails(apiUpdateUrl!!, authorizationHeaderString, dataToBeSent)
            }
        } else {
            showSnackBar(getString(R.string.error_unable_to_log_in))
        }
    }
}
