/*
 * Hosts a Compose billing form, turns the typed country and state names into codes, and then
 * either sends the billing profile to the server or stores it locally and opens the next checkout
 * screen. onViewCreated reads the arguments and cached data from ApiData, sets up the title bar,
 * loads the country list, starts observing viewModel.userProfileData and only then sets the
 * Compose content. updateBillingDetails receives the submitted values and chooses between
 * sendDataToApi and storeDataLocally. A server reply comes back through handleResource, which
 * saves the profile, notifies the activity-scoped shared view model and closes the screen.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentBillingDetailsComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.countries.CountryDataItem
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
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson

class BillingDetailsFragmentCompose :
    BaseFragment<BillingViewModel, FragmentBillingDetailsComposeBinding, BillingRepository>() {
    /**
     * Assigned in onViewCreated before the form is shown; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Seeded from "radio_default_selection"; when the screen comes from the cart and the user is
     * logged in, true sends the data to the server instead of storing it locally.
     */
    var isUpdateProfileRadioSelected: Boolean = false
    /**
     * When true, storeDataLocally only notifies the shared view model and closes this screen
     * instead of opening the next one.
     */
    private var isEditAddress: Boolean = false
    /**
     * Needed by sendDataToApi for the profile URL, so it must be loaded before any submission.
     */
    lateinit var defaultData: DefaultData
    /**
     * Null means sendDataToApi does nothing, with no progress bar and no request.
     */
    private var loginData: LoginData? = null
    /**
     * When false, every submission goes to sendDataToApi; when true, it is also forwarded to the
     * next screen in its arguments.
     */
    private var isFromCartScreen: Boolean = false
    /**
     * Read from the "hide_bottom_bar" argument; when true, the bottom bar hidden in onViewCreated
     * is shown again on back.
     */
    private var showBottomBar: Boolean = false
    /**
     * Null makes updateBillingDetails return without doing anything.
     */
    private var settingsData: SettingsData? = null

    /**
     * Set from the "update_profile_in_checkout" argument in onViewCreated.
     */
    var isUpdateProfileAvailable: Boolean = false

    /**
     * Scoped to the activity, so it outlives this fragment and is shared with other fragments in
     * the same activity.
     */
    internal val sharedViewModel: BillingShippingDetailsSharedViewModel by activityViewModels()

    //          UI Attributes
    val backColor = AMSThemeColorUtils.getEPBackgroundColor()
    /**
     * Like backColor, each colour is fetched once when the fragment is constructed and kept in a
     * val; Compose code reads them from this instance, for example BillingNameText uses
     * itemSecondaryColor.
     */
    val itemBorderColor = AMSThemeColorUtils.getEPBorderColor()
    val itemPrimaryColor = AMSThemeColorUtils.getEPPrimaryColor()
    val itemSecondaryColor = AMSThemeColorUtils.getEPSecondaryColor()
    val cursorTextColor = AMSThemeColorUtils.getCursorColor()
    val itemBackColor = AMSThemeColorUtils.getEPBackgroundColor()
    val lineColor = AMSThemeColorUtils.getEPLineColor()
    val dropBackColor = AMSThemeColorUtils.getEPDropBackColor()

    /**
     * attachToParent is false because the fragment system adds the returned root to the container
     * itself.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBillingDetailsComposeBinding = FragmentBillingDetailsComposeBinding.inflate(inflater, container, false)

    /**
     * The repository wraps an ApiInterface built by remoteDataSource, which the base class
     * provides.
     */
    override fun getFragmentRepository(): BillingRepository {
        return BillingRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    private fun displayUi() {
        binding.amsComposeView.setContent {
            // BillingDetailsForm(this) yields a composable that is then invoked, giving it this
            // fragment's colours and methods.
            BillingDetailsForm(this)()
        }
    }

    private fun sendDataToApi(
        billingDetails: Billing,
        mainFirstName: String,
        mainLastName: String,
        mainCompanyName: String,
        selectedCountryCode: String,
        mainAddress1: String,
        mainAddress2: String,
        mainTownCityName: String,
        selectedStateCode: String,
        mainPostZipCode: String
    ) {
        // Copied to a local val so the null check smart-casts; the property itself is a mutable
        // var.
        val loginData = this.loginData
        if (loginData != null) {
            // Hidden again in handleResource on both success and failure.
            ViewUtils.show(binding.progressBar)
            // For example, token_type "Bearer" and access_token "abc" give "Bearer abc".
            val accessToken: String =
                "${loginData.token_type} ${loginData.access_token}"

            val billingProfile = HashMap<String, Any>()
            billingProfile["billing"] = billingDetails

            // With shipping disabled, the shipping block mirrors the billing address so the server
            // gets both; email and phone are not copied.
            if (ApiData.getInstance().getIsShippingDisabled()) {
                billingProfile["shipping"] = Shipping(
                    address_1 = mainAddress1,
                    address_2 = mainAddress2,
                    city = mainTownCityName,
                    company = mainCompanyName,
                    country = selectedCountryCode,
                    first_name = mainFirstName,
                    last_name = mainLastName,
                    postcode = mainPostZipCode,
                    state = selectedStateCode
                )
            }

            // The !! throws if the default data has no profile URL; the reply arrives through
            // userProfileData, observed in onViewCreated.
            viewModel.updateBillingDetails(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                accessToken,
                billingProfile
            )
        }
    }

    private fun storeDataLocally(
        billingDetails: Billing,
        mainFirstName: String,
        mainLastName: String,
        mainCompanyName: String,
        selectedCountryCode: String,
        mainAddress1: String,
        mainAddress2: String,
        mainTownCityName: String,
        selectedStateCode: String,
        mainPostZipCode: String
    ) {
        // Billing is always saved first, whichever branch follows.
        ApiData.getInstance().storeLocalBillingData(requireContext(), billingDetails)

        if (isEditAddress) {
            // In edit mode the flow ends here: the shared view model is told and this screen is
            // removed, with no next screen.
            sharedViewModel.editBillingAddress()
            (requireActivity() as HomeActivity).removeSubFragment(this)
        } else {
            // With shipping disabled, a copy of the billing address is stored as shipping and the
            // user goes straight to the address screen; otherwise the shipping form opens.
            if (ApiData.getInstance().getIsShippingDisabled()) {
                val shippingDetails = Shipping(
                    address_1 = mainAddress1,
                    address_2 = mainAddress2,
                    city = mainTownCityName,
                    company = mainCompanyName,
                    country = selectedCountryCode,
                    first_name = mainFirstName,
                    last_name = mainLastName,
                    postcode = mainPostZipCode,
                    state = selectedStateCode
                )

                ApiData.getInstance().storeLocalShippingData(requireContext(), shippingDetails)
                addFragment(AddressFragmentCompose().also {
                    it.arguments = Bundle().also { bundle ->
                        bundle.putBoolean("from_cart_screen", isFromCartScreen)
                    }
                })
            } else
                addFragment(ShippingDetailsFragmentCompose().also {
                    it.arguments = Bundle().also { bundle ->
                        bundle.putBoolean("from_cart_screen", isFromCartScreen)
                    }
                })
        }
    }

    /**
     * Takes display names for country and state and turns them into codes before choosing where
     * the data goes.
     */
    internal fun updateBillingDetails(
        mainFirstName: String,
        mainLastName: String,
        mainCompanyName: String,
        mainEmailAddress: String,
        mainPhoneNumber: String,
        mainSelectedCountry: String,
        mainAddress1: String,
        mainAddress2: String,
        mainTownCityName: String,
        mainSelectedState: String,
        mainPostZipCode: String
    ) {
        if (settingsData != null) {
            var selectedCountryCode = mainSelectedCountry
            var selectedStateCode = mainSelectedState

            // The match ignores case, and the first match wins; for example "india" matches a
            // country named "India", whose code is used. If no country matches, the raw text is
            // kept as the country code.
            val filteredCountryList = mainCountriesList.filter {
                it.name.equals(mainSelectedCountry, true)
            }

            if (filteredCountryList.isNotEmpty()) {
                val newState = filteredCountryList.first()
                selectedCountryCode = newState.code

                // States are looked up only inside the matched country; an unmatched state keeps
                // the typed text.
                val filteredStateList = newState.states.filter {
                    it.name.equals(mainSelectedState, true)
                }

                if (filteredStateList.isNotEmpty()) {
                    val localSelectedStateCode = filteredStateList.first()
                    selectedStateCode = localSelectedStateCode.code
                }
            }

            val billingDetails =
                Billing(
                    address_1 = mainAddress1,
                    address_2 = mainAddress2,
                    city = mainTownCityName,
                    company = mainCompanyName,
                    country = selectedCountryCode,
                    email = mainEmailAddress,
                    first_name = mainFirstName,
                    last_name = mainLastName,
                    phone = mainPhoneNumber,
                    postcode = mainPostZipCode,
                    state = selectedStateCode
                )

            // This must run before sendDataToApi or storeDataLocally, because both read
            // getIsShippingDisabled from ApiData.
            val shippingId =
                settingsData!!.filter {
                    it.id == "woocommerce_ship_to_destination"
                }
            // If the setting is missing, the shipping flags in ApiData keep whatever values they
            // already had.
            if (shippingId.isNotEmpty()) {
                try {
                    // "shipping" marks billing and shipping as the same, "billing" marks them as
                    // different, and any other value or any exception disables shipping; nothing
                    // here sets shipping back to enabled.
                    val value = shippingId.first().value.toString()
                    if (value.equals("shipping", true)) {
                        ApiData.getInstance().setDifferentShippingAddress(false)
                        ApiData.getInstance().setSameBillingAndShippingAddress(true)
                    } else if (value.equals("billing", true)) {
                        ApiData.getInstance().setDifferentShippingAddress(true)
                        ApiData.getInstance().setSameBillingAndShippingAddress(false)
                    } else
                        ApiData.getInstance().setShippingDisabled(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ApiData.getInstance().setShippingDisabled(true)
                }
            }

            // From the cart, a logged-in user with the radio selected goes to the server and
            // everyone else is stored locally; outside the cart, every submission goes to the
            // server.
            if (isFromCartScreen) {
                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    if (isUpdateProfileRadioSelected)
                        sendDataToApi(
                            billingDetails = billingDetails,
                            mainFirstName = mainFirstName,
                            mainLastName = mainLastName,
                            mainCompanyName = mainCompanyName,
                            selectedCountryCode = selectedCountryCode,
                            mainAddress1 = mainAddress1,
                            mainAddress2 = mainAddress2,
                            mainTownCityName = mainTownCityName,
                            selectedStateCode = selectedStateCode,
                            mainPostZipCode = mainPostZipCode
                        )
                    else
                        storeDataLocally(
                            billingDetails = billingDetails,
                            mainFirstName = mainFirstName,
                            mainLastName = mainLastName,
                            mainCompanyName = mainCompanyName,
                            selectedCountryCode = selectedCountryCode,
                            mainAddress1 = mainAddress1,
                            mainAddress2 = mainAddress2,
                            mainTownCityName = mainTownCityName,
                            selectedStateCode = selectedStateCode,
                            mainPostZipCode = mainPostZipCode
                        )

                } else {
                    storeDataLocally(
                        billingDetails = billingDetails,
                        mainFirstName = mainFirstName,
                        mainLastName = mainLastName,
                        mainCompanyName = mainCompanyName,
                        selectedCountryCode = selectedCountryCode,
                        mainAddress1 = mainAddress1,
                        mainAddress2 = mainAddress2,
                        mainTownCityName = mainTownCityName,
                        selectedStateCode = selectedStateCode,
                        mainPostZipCode = mainPostZipCode
                    )
                }
            } else {
                // Outside checkout the data always goes to the server, so with no login data
                // nothing happens.
                sendDataToApi(
                    billingDetails = billingDetails,
                    mainFirstName = mainFirstName,
                    mainLastName = mainLastName,
                    mainCompanyName = mainCompanyName,
                    selectedCountryCode = selectedCountryCode,
                    mainAddress1 = mainAddress1,
                    mainAddress2 = mainAddress2,
                    mainTownCityName = mainTownCityName,
                    selectedStateCode = selectedStateCode,
                    mainPostZipCode = mainPostZipCode
                )
            }
        }
    }

    // BaseFragment
    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel() = BillingViewModel::class.java

    /**
     * Connected: hide the offline image and show the form.
     */
    override fun observeNetworkStatus() {
        ViewUtils.gone(binding.ivNoInternet)
        ViewUtils.show(binding.amsComposeView)
    }

    /**
     * Offline: show the image and hide the form, so nothing can be submitted.
     */
    override fun observeNetworkStatusOff() {
        ViewUtils.show(binding.ivNoInternet)
        ViewUtils.gone(binding.amsComposeView)
    }

    override fun onNetworkReconnected() {}

    /**
     * Restores the bottom bar only if the arguments asked for it, matching the title-bar back
     * button.
     */
    override fun onBackFragmentAction() {
        super.onBackFragmentAction()
        if (showBottomBar)
            showBottomBar(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any missing key leaves its flag false.
        arguments?.let {
            isFromCartScreen = it.getBoolean("from_cart_screen")
            showBottomBar = it.getBoolean("hide_bottom_bar", false)
            isUpdateProfileAvailable = it.getBoolean("update_profile_in_checkout")
            isUpdateProfileRadioSelected = it.getBoolean("radio_default_selection")
            isEditAddress = it.getBoolean("is_edit_address")
        }

        // Hidden every time; it is shown again only on back when showBottomBar is true.
        hideBottomBar(requireContext())

        // Loaded before displayUi because the submit path reads defaultData, settingsData and
        // loginData.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            setTitleBarStaticHeading(getString(R.string.text_billing))
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    if (showBottomBar)
                        showBottomBar(requireContext())

                    // The bottom bar is restored before leftButtonHandle runs.
                    leftButtonHandle(leftButton, this@BillingDetailsFragmentCompose)
                }
            })
        }

        // Assigned before displayUi so updateBillingDetails can filter it on the first submit.
        mainCountriesList = ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and stale
        // replies don't touch a dead binding.
        viewModel.userProfileData.observe(viewLifecycleOwner) {
            handleResource(this, it)
        }

        displayUi()
    }

    companion object {
        /**
         * Takes the fragment as a parameter because it lives in the companion object.
         */
        private fun handleResource(
            currentInstance: BillingDetailsFragmentCompose,
            it: Resource<*>?
        ) {
            // Any other Resource value, or null, throws NoWhenBranchMatchedException.
            when (it) {
                is Resource.Success -> {
                    ViewUtils.gone(currentInstance.binding.progressBar)
                    // The confirmation text is passed through the language model and shown once
                    // the callback returns it.
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        staticModel = currentInstance.getString(R.string.personal_details_updated),
                        callback = { message ->
                            ViewUtils.showToastMessage(currentInstance, message)
                        }
                    )

                    // The returned profile is stored as JSON made by Gson, and only then is the
                    // shared view model notified and the screen removed.
                    ApiData.getInstance()
                        .setUserProfileData(
                            currentInstance.requireContext(),
                            Gson().toJson(it.value)
                        )

                    //update the shared viewmodel
                    currentInstance.sharedViewModel.onDetailsUpdate()

                    //close this screen
                    (currentInstance.requireActivity() as HomeActivity).removeSubFragment(
                        currentInstance
                    )
                }

                is Resource.Failure -> {
                    ViewUtils.gone(currentInstance.binding.progressBar)
                    // Falls back to the generic string when there is no error body or no message.
                    showErrorToast(currentInstance, it.errorBody?.message ?: currentInstance.getString(R.string.something_went_wrong))
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }

        private fun showErrorToast(
            currentInstance: BillingDetailsFragmentCompose,
            it: String
        ) {
            ViewUtils.showToastMessage(currentInstance, it)
        }
    }
}
