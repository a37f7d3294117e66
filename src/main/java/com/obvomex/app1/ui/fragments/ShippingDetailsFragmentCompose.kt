/*
 * Collects a shipping address from a Compose screen, turns it into a Shipping model, and either
 * sends it to the user-profile endpoint or stores it locally and moves on to an address screen.
 * onViewCreated loads cached default, login and settings data, reads navigation flags from the
 * arguments, sets up the title bar, observes the view model's profile result and only then starts
 * the Compose content. updateShippingDetails builds shippingDetails from typed fields or from
 * billing data, then picks sendDataToApi or storeDataLocally from the cart and login flags. A
 * successful response caches the profile, notifies the activity-scoped shared view model and
 * closes this fragment.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentShippingDetailsComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.ShippingRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.BillingShippingDetailsSharedViewModel
import com.obvomex.app1.ui.viewmodel.ShippingViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.printLog
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.showSnackBar
import com.obvomex.app1.utililty.ViewUtils.showToastMessage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson

class ShippingDetailsFragmentCompose: BaseFragment<ShippingViewModel, FragmentShippingDetailsComposeBinding, ShippingRepository>() {
    var isFromCartScreen: Boolean = false
    /**
     * Filled from the "hide_bottom_bar" argument; when true, both back paths (title bar and
     * onBackFragmentAction) show the bottom bar again before leaving.
     */
    private var showBottomBar: Boolean = false
    private var isEditAddress: Boolean = false
    var isUpdateProfileAvailable = false
    /**
     * Matters only when coming from the cart while logged in: true sends the address to the API,
     * false keeps it local.
     */
    var isUpdateProfileRadioSelected = false
    /**
     * Chooses the source in updateShippingDetails: true uses the typed fields, false copies a
     * billing address.
     */
    var isShippingRadioSelected = false

    private var loginData: LoginData? = null
    /**
     * Assigned in onViewCreated; sendDataToApi reads its API URL, so that method must not run
     * before the view is created.
     */
    lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    /**
     * Scoped to the activity, so onDetailsUpdate and editShippingAddress reach the same instance
     * other fragments get from activityViewModels.
     */
    internal val sharedViewModel: BillingShippingDetailsSharedViewModel by activityViewModels()
    /**
     * Set only by updateShippingDetails and kept across calls; both sendDataToApi and
     * storeDataLocally read it, which is why updateShippingDetails checks isInitialized first.
     */
    private lateinit var shippingDetails: Shipping
    /**
     * Used by updateShippingDetails to turn a country or state name into its code.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>

    //region EditProfile Dynamic Colors
    val backColor = AMSThemeColorUtils.getEPBackgroundColor()
    val itemBorderColor = AMSThemeColorUtils.getEPBorderColor()
    val itemPrimaryColor = AMSThemeColorUtils.getEPPrimaryColor()
    val itemSecondaryColor = AMSThemeColorUtils.getEPSecondaryColor()
    val cursorTextColor = AMSThemeColorUtils.getEPCursorColor()
    /**
     * Comes from the same getter as backColor, so both hold the same color, read once when the
     * fragment is constructed.
     */
    val itemBackColor = AMSThemeColorUtils.getEPBackgroundColor()
    val lineColor = AMSThemeColorUtils.getEPLineColor()
    val dropBackColor = AMSThemeColorUtils.getEPDropBackColor()
    //endregion!


    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentShippingDetailsComposeBinding {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        return FragmentShippingDetailsComposeBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository() = ShippingRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getApplication() = requireActivity().application

    override fun getViewModel(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    //region Create Ui
    private fun createUi() {
        binding.amsComposeView.setContent {
            ShippingDetailsUiContent()
        }
    }
    //endregion!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These are cached values; a null loginData later makes sendDataToApi do nothing.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        loginData = ApiData.instance.getLoginData(requireContext())
        settingsData = ApiData.instance.getSettingsData(requireContext())

        //region Check From Cart Screen
        arguments?.apply {
            // Missing keys read as false, so a fragment opened without arguments behaves as
            // not-from-cart, not-edit mode.
            isFromCartScreen = getBoolean("from_cart_screen")
            showBottomBar = getBoolean("hide_bottom_bar", false)
            isUpdateProfileAvailable = getBoolean("update_profile_in_checkout")
            isUpdateProfileRadioSelected = getBoolean("radio_default_selection")
            isEditAddress = getBoolean("is_edit_address")
        }
        //endregion!

        hideBottomBar(requireContext())

        //region set up title bar
        binding.shippingRoot.setBackgroundColor(backColor.toArgb())
        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            setTitleBarStaticHeading(getString(R.string.shipping_details_data))
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    if (showBottomBar) {
                        showBottomBar(requireContext())
                    }
                    // The bottom bar is restored before leftButtonHandle runs, so it is visible on
                    // the screen being returned to.
                    leftButtonHandle(leftButton, this@ShippingDetailsFragmentCompose)
                }
            })
        }
        //endregion!

        mainCountriesList = ApiData.instance.getAllCountries(requireContext()) as ArrayList

        //region API Integration
        viewModel.userProfileData.observe(viewLifecycleOwner) {
            onUserProfileResource(it)
        }
        //endregion

        createUi()

    }

    //region On API Responses
    private fun onUserProfileResource(it: Resource<UserProfileData>) {
        // Only Success and Failure are handled; any other Resource state leaves the progress bar
        // as it is.
        when (it) {
            is Resource.Success -> {
                // Update and sync UI with Data
                //region
                binding.progressBar.gone()
                // The label is passed through the language model and the translated text is shown
                // as a toast in the callback; the profile is then cached before the shared view
                // model is notified and the fragment removed.
                val labelValue = getString(R.string.save_address_data)
                AMSLanguageUtils.downloadLanguageStaticModel(labelValue) { message ->
                    showToastMessage(message)
                }
                // Save the response in cache
                ApiData.instance.setUserProfileData(requireContext(), Gson().toJson(it.value))
                // Notify the shared view model
                sharedViewModel.onDetailsUpdate()
                (requireActivity() as HomeActivity).removeSubFragment(this)
                //endregion
            }

            is Resource.Failure -> {
                // Show failure with message if failed
                //region
                binding.progressBar.gone()
                // Falls back to the generic error string when the failure has no error body or
                // message.
                showToastMessage(it.errorBody?.message ?: getString(R.string.something_went_wrong))
                //endregion
            }
        }
    }
    //endregion!

    //region Overridden Methods
    override fun onNetworkReconnected() {

    }

    /**
     * Online and offline handlers swap the Compose content and the no-internet image, so exactly
     * one is visible.
     */
    override fun observeNetworkStatus() {
        binding.ivNoInternet.gone()
        binding.amsComposeView.show()
    }

    override fun observeNetworkStatusOff() {
        binding.ivNoInternet.show()
        binding.amsComposeView.gone()
    }

    override fun onBackFragmentAction() {
        // Base back handling runs first, then the bottom bar is shown if the showBottomBar
        // argument asked for it.
        super.onBackFragmentAction()
        if (showBottomBar) {
            showBottomBar(requireContext())
        }
    }
    //endregion!

    //region Send & Update Data
    private fun sendDataToApi() {
        // With no login data nothing is sent and the progress bar is not shown.
        loginData?.apply {
            binding.progressBar.show()
            // The profile URL must be present in defaultData; the !! on the call throws
            // NullPointerException otherwise.
            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
            // For example token_type "Bearer" and access_token "abc123" give "Bearer abc123".
            val authHeader = this.token_type + " " + this.access_token
            viewModel.updateShippingDetails(
                apiUrl!!, authHeader, HashMap<String, Any>().apply {
                    // The request body is a map with the single key "shipping" holding the current
                    // shippingDetails.
                    put("shipping", shippingDetails)
                }
            )
        }
    }

    private fun storeDataLocally() {
        // Save shipping details locally
        ApiData.instance.storeLocalShippingData(requireContext(), shippingDetails)

        // Save billing details locally if none are stored yet
        val localBilling: Billing? = ApiData.instance.getLocalBillingData(requireContext())
        // Profile billing is copied only when no local billing exists yet, so an existing local
        // billing address is not overwritten.
        if (localBilling == null) {
            ApiData.instance.getUserProfileData(requireContext())?.billing?.apply {
                ApiData.instance.storeLocalBillingData(requireContext(), this)
            }
        }

        // In edit mode the shared view model is told and this screen closes; otherwise
        // AddressFragmentCompose is added with only the from_cart_screen flag forwarded.
        if (isEditAddress) {
            sharedViewModel.editShippingAddress()
            (requireActivity() as HomeActivity).removeSubFragment(this)
        } else {
            addFragment(AddressFragmentCompose().apply {
                arguments = Bundle().apply {
                    putBoolean("from_cart_screen", this@ShippingDetailsFragmentCompose.isFromCartScreen)
                }
            })
        }
    }
    //endregion!

    //region Update Shipping Details
    fun updateShippingDetails(
        firstName: String = "",
        lastName: String = "",
        company: String = "",
        mainSelectedCountry: String = "",
        addressLineOne: String = "",
        addressLineTwo: String = "",
        town: String = "",
        mainSelectedState: String = "",
        postCode: String = "",
    ) {
        if (isShippingRadioSelected) {
            val mainCountryName = mainSelectedCountry
            val mainStateName = mainSelectedState
            val countryList = mainCountriesList
            // First get country code from country name
            var mainCountryCode: String? = null
            var mainStateCode: String? = null
            // Matching ignores case, so "india" finds "India"; with duplicate names the first
            // entry wins, and states are searched only inside that country.
            val countryData = countryList.filter { it.name.equals(mainCountryName, true) }
            if (countryData.isNotEmpty()) {
                val country = countryData.first()
                mainCountryCode = country.code
                // Now we get code of state
                val stateList = countryData.first().states
                val stateData = stateList.filter { it.name.equals(mainStateName, true) }
                if (stateData.isNotEmpty()) {
                    mainStateCode = stateData.first().code
                }
            }
            // Set assigned names to prevent null values.
            mainCountryCode = mainCountryCode ?: mainCountryName
            mainStateCode = mainStateCode ?: mainStateName

            // Assign values to shipping model
            shippingDetails = Shipping(
                addressLineOne,
                addressLineTwo,
                town,
                company,
                mainCountryCode,
                firstName,
                lastName,
                postCode,
                mainStateCode
            )
        } else {
            // Here check if user is logged in or not
            if (loginData != null && !isFromCartScreen) {
                ApiData.instance.getUserProfileData(requireContext())?.billing?.apply {
                    shippingDetails = Shipping(
                        this.address_1,
                        this.address_2,
                        this.city,
                        this.company ?: "",
                        this.country,
                        this.first_name,
                        this.last_name,
                        this.postcode,
                        this.state
                    )
                }
            } else {
                // Here we get saved billing data
                val localBilling: Billing? = ApiData.instance.getLocalBillingData(requireContext())
                    ?: ApiData.instance.getUserProfileData(requireContext())?.billing
                // When both sources are null, shippingDetails keeps whatever an earlier call set,
                // or stays uninitialized.
                localBilling?.apply {
                    shippingDetails = Shipping(
                        this.address_1,
                        this.address_2,
                        this.city,
                        this.company ?: "",
                        this.country,
                        this.first_name,
                        this.last_name,
                        this.postcode,
                        this.state
                    )
                }
            }
        }


        // Catches the case where no source produced an address on this or any earlier call.
        if (::shippingDetails.isInitialized) {
            printLog("shipping details are --------------- $shippingDetails")
            // Send Data to Api
            if (isFromCartScreen) {
                // Here we check if user is logged in or not in order to update his profile data too.
                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    if (isUpdateProfileRadioSelected) {
                        sendDataToApi()
                    } else {
                        storeDataLocally()
                    }
                } else {
                    storeDataLocally()
                }
            } else {
                // Outside the cart flow the address always goes to the API, whatever the radio
                // selections.
                sendDataToApi()
            }
        } else {
            // The "check inputs" label is translated and shown as a snackbar instead of saving
            // anything.
            val labelValue = getString(R.string.check_inputs)
            AMSLanguageUtils.downloadLanguageStaticModel(labelValue) { message ->
                showSnackBar(message)
            }
        }
    }
    //endregion!
}
