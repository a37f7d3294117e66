/*
 * Renders the account screen: a greeting, email, reward points, an optional chat row, and a list
 * of menu rows that are shown or hidden by login state and store settings. onViewCreated first
 * reads cached settings, login data and profile from ApiData and Prefs. It then styles the title
 * bar, renders from that cache and starts the profile and country requests; their results come
 * back through the observers set up in registerReceivers. The activity-scoped
 * ProfileSharedViewModel carries login, profile-update and delete-account events from other
 * screens, and each one reloads cached state and re-renders. isLoggedIn, loginData and
 * userProfileData are the shared state that every render method reads.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import coil.Coil
import coil.request.ImageRequest

import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProfileBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.google.gson.Gson

/**
 * Acts as its own title-bar listener and as the single click listener for all the menu rows, so
 * both callbacks are dispatched inside this class.
 */
class ProfileFragment :
    BaseFragment<ProfileViewModel, FragmentProfileBinding, ProfileRepository>(),
    AMSTitleBarListener, View.OnClickListener {

    /**
     * Mirrors the "isLoggedIn" pref. It is changed by logout, the login event and the
     * delete-account event, and it drives both handleViewsVisibility and setUserDetails.
     */
    private var isLoggedIn: Boolean = false
    /**
     * Scoped to the activity, so events posted by other fragments hosted in the same activity
     * reach this fragment.
     */
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()
    /**
     * Cached profile. It is replaced by a successful network result and re-read from ApiData on
     * login, profile-update and delete-account events.
     */
    private var userProfileData: UserProfileData? = null
    /**
     * When this is null, getUserProfile sends no request and the cached profile stays as it is.
     */
    private var loginData: LoginData? = null
    /**
     * Assigned in showLogoutPopup before the dialog is shown; the button lambdas refer to it, so
     * they rely on that assignment having run.
     */
    private lateinit var mDialog: AlertDialog
    /**
     * Assigned at the start of onViewCreated. Every later method reads it, so none of them may run
     * before that point.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProfileBinding {
        // attachToParent is false because the fragment manager adds the returned view itself.
        return FragmentProfileBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): ProfileRepository {
        // Builds the ApiInterface implementation from remoteDataSource, and the repository is
        // built around it.
        val apiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return ProfileRepository(apiInterface)
    }

    override fun getViewModel(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is at least started.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    when {
                        requireActivity() is HomeActivity -> {
                            // When opened as a bottom-bar tab ("fromBottom" true), back is handed
                            // to the activity. Otherwise the fragment removes itself as a
                            // sub-fragment. Any host that is not a HomeActivity just pops the back
                            // stack.
                            if (arguments?.getBoolean("fromBottom") == true) {
                                (requireActivity() as HomeActivity).activityBackPressed()
                            } else (requireActivity() as HomeActivity).removeSubFragment(this@ProfileFragment)
                        }
                        else -> requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    // Because the callback stays enabled, a back press is consumed even when
                    // handling it throws; the error is only printed.
                    e.printStackTrace()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because the title, chat, visibility and request code below all read
        // defaultData.
        defaultData = ApiData.instance.getDefaultData(requireContext())

        binding.amsTitleBar.apply {
            // set title bar header as per page
            setTitleBarHeading(getString(R.string.profile))
            // add callback
            setTitleBarListener(this@ProfileFragment)
        }
        // Left button cases: "fromBottom" true gives MENU or NONE depending on isMenuEnabled.
        // "fromBottom" present but false leaves the button unchanged. Arguments without the key
        // give BACK. No arguments at all leaves the button unchanged. Any exception here, such as
        // the HomeActivity cast, is swallowed and the title bar keeps its defaults.
        try {
            when {
                arguments != null -> {
                    when {
                        arguments?.containsKey("fromBottom") == true -> {
                            if (arguments?.getBoolean("fromBottom") == true) {
                                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                                } else {
                                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                                }
                            }
                        }
                        else -> {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                        }
                    }
                    when {
                        // A non-empty "postTitle" replaces the "profile" heading set above; an
                        // empty one keeps it.
                        arguments?.containsKey("postTitle") == true -> {
                            val title = arguments?.getString("postTitle", "")
                            if (title!!.isNotEmpty()) binding.amsTitleBar.setTitleBarHeading(title)
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }

        try {
            // If no title bar color is available, the !! throws, the exception is caught, and the
            // compose view keeps its background.
            binding.amsComposeView.createBackgroundColor(ColorUtils.getTitleBarColor()!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.amsTitleBar.apply {
            setTitleBackgroundColor(
                ColorUtils.getCustomColorString(
                    "#FFFFFF",
                    "0"
                )
            )
            setViewBackgroundColor("#FFFFFF", 0f)
        }

        binding.tvVersionName.text = "version " + API.APP_CODE_VERSION

        // Login state and cached data are read before any rendering, because the calls below
        // depend on them.
        isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        loginData = ApiData.instance.getLoginData(requireContext())

        userProfileData = ApiData.instance.getUserProfileData(requireContext())

        // Points text is set only when a cached profile exists. For example, a balance of 120
        // shows "120 pts" and a balance of 0 shows "0 pts"; without a profile the layout text
        // stays.
        if (userProfileData != null) {
            if (userProfileData!!.ams_rewards_points_balance == 0) {
                "0 pts".also { binding.tvRewards.text = it }
            } else "${userProfileData!!.ams_rewards_points_balance} pts".also {
                binding.tvRewards.text = it
            }
        }

        // Renders from the cache first; the network result later calls setUserDetails again.
        setUserDetails()

        applyDynamicFontsToAllTextElements()

        // Only the first entry of the header secondary color list is used. A null or empty list
        // keeps the layout colors for username and email.
        val colors = defaultData.theme?.base_style?.header_secondary_color_object?.app_data?.colors
        if (!colors.isNullOrEmpty()) {
            val colorInt: Int = Color.parseColor("${colors[0].hex}")

            binding.apply {
                tvEmail.setTextColor(colorInt)
                tvUsername.setTextColor(colorInt)
            }
        }

        // The chat row needs both the module status and showChatLinkInProfile enabled, otherwise
        // it is hidden. If both are enabled but the module data is empty, the row keeps its layout
        // visibility.
        if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status.isEnabled() &&
            defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile.isEnabled()
        ) {
            if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.data.hasData()) {
                val customerModule = defaultData.theme?.subscription_add_ons?.customer_support_modules
                // the chat row is shown only when at least one support module is active
                val item = customerModule?.data?.firstOrNull { it.module_status == 1 }
                if (item == null) {
                    binding.clChat.gone()
                } else {
                    binding.clChat.show()
                    // The label falls back to "Chat" when the configured text is null or empty.
                    if (customerModule.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()) {
                        "Chat".also { binding.tvChat.text = it }
                    } else customerModule.chatSetting?.chatLinkTextInProfile.also {
                        binding.tvChat.text = it ?: "Chat"
                    }

                    // Icon base path, for example aws_url "base", user_id 7, app_id 3, flaticon
                    // "fl" gives "base/7/3/fl/". A null part is appended as the text "null".
                    val awsUrl = StringBuilder()
                        .append(defaultData.aws_url).append("/")
                        .append(defaultData.user_id).append("/")
                        .append(defaultData.app_id).append("/")
                        .append(defaultData.aws_directory?.icons?.flaticon).append("/")
                        .toString()

                    // The icon is loaded only for a non-empty name; otherwise ivChat keeps its
                    // layout image.
                    val chatIconName = customerModule.chatSetting?.chatLinkIconNameInProfile
                    if (!chatIconName.isNullOrEmpty()) {
                        val chatIcon = "$awsUrl${customerModule.chatSetting?.chatLinkIconNameInProfile}"
                        // Coil loads the image asynchronously and sets it on ivChat when the
                        // request succeeds.
                        Coil.imageLoader(binding.ivChat.context).enqueue(
                            ImageRequest.Builder(binding.ivChat.context).data(chatIcon).target(binding.ivChat).build()
                        )
                    }
                }
            }
        } else binding.clChat.gone()

        // Visibility is set from the cached state before the requests start, so the rows are
        // correct even if the requests fail.
        handleViewsVisibility()
        getUserProfile()
        getAllCountries()
        // Only these eight rows route to onClick; clRewards is not registered, so tapping it does
        // nothing here.
        Utils.setOnClickListener(
            this@ProfileFragment,
            binding.clProfile,
            binding.clAddress,
            binding.clPassword,
            binding.clSettings,
            binding.clLogin,
            binding.clLogout,
            binding.clOrders,
            binding.clChat
        )
        // LiveData keeps its last value and delivers it when an observer becomes active, so a
        // result posted before this point is still received.
        registerReceivers()
    }

    /**
     * Runs only when dynamic fonts are configured. Usernames get the heading typeface and every
     * other text gets the paragraph typeface; otherwise the layout fonts remain.
     */
    private fun applyDynamicFontsToAllTextElements() {
        try {
            if (AMSFontUtils.hasDynamicFonts) {
                binding.tvUsername.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                binding.tvEmail.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                binding.tvRewards.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                binding.tvVersionName.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                binding.tvChat.typeface = AMSFontUtils.getCurrentParagraphTypeface()

                applyFontToContainerTextViews(binding.clProfile, AMSFontUtils.getCurrentParagraphTypeface())
                applyFontToContainerTextViews(binding.clAddress, AMSFontUtils.getCurrentParagraphTypeface())
                applyFontToContainerTextViews(binding.clOrders, AMSFontUtils.getCurrentParagraphTypeface())
                applyFontToContainerTextViews(binding.clPassword, AMSFontUtils.getCurrentParagraphTypeface())
                applyFontToContainerTextViews(binding.clLogin, AMSFontUtils.getCurrentParagraphTypeface())
                applyFontToContainerTextViews(binding.clSettings, AMSFontUtils.getCurrentParagraphTypeface())
                applyFontToContainerTextViews(binding.clLogout, AMSFontUtils.getCurrentParagraphTypeface())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Walks the container's children depth-first. Every TextView, including subclasses such as
     * Button, gets the typeface, and nested groups are searched recursively.
     */
    private fun applyFontToContainerTextViews(container: ViewGroup, typeface: Typeface?) {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            when (child) {
                is TextView -> child.typeface = typeface
                is ViewGroup -> applyFontToContainerTextViews(child, typeface)
            }
        }
    }

    /**
     * The result arrives in the countryData observer, which stores it through
     * ApiData.setCountries.
     */
    private fun getAllCountries() {
        val getCountriesUrl =
            defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        viewModel.getCountryData(getCountriesUrl)
    }

    /**
     * Requests the profile only when login data is cached. The authorization header is token_type,
     * a space, then access_token, for example "Bearer abc". The result arrives in the userProfile
     * observer.
     */
    private fun getUserProfile() {
        when {
            loginData != null -> {
                val getUserProfileUrl =
                    defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
                val authorization = "${loginData!!.token_type} ${loginData!!.access_token}"
                viewModel.getUserProfile(getUserProfileUrl!!, authorization)
            }
        }
    }

    /**
     * Logged in: profile, logout, settings and password rows are shown and login is hidden.
     * Address, orders and rewards are shown only when service is 5, and are otherwise left
     * unchanged. Logged out: settings is shown, login depends on the disable flag, and the account
     * rows are hidden.
     */
    private fun handleViewsVisibility() {
        if (isLoggedIn) {

            when (defaultData.service) {
                5 -> {
                    binding.clAddress.show()
                    binding.vwOrders.show()

                    binding.clOrders.show()
                    binding.clRewards.show()
                    binding.vwRewards.show()
                    binding.vwAddress.show()
                }
            }

            binding.clProfile.show()
            binding.vwProfile.show()
            binding.clLogout.show()
            binding.vwLogout.show()
            binding.clSettings.show()
            binding.vwSettings.show()
            binding.clPassword.show()
            binding.vwPassword.show()
            binding.clLogin.gone()
            binding.vwLogin.gone()
        } else {
            if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.isEnabled()!!) {
                binding.clLogin.gone()
                binding.vwLogin.gone()
            } else {
                binding.clLogin.show()
                binding.vwLogin.show()
            }

            binding.clSettings.show()
            binding.vwSettings.show()
            binding.clProfile.gone()
            binding.vwProfile.gone()
            binding.clLogout.gone()
            binding.vwLogout.gone()
            binding.clPassword.gone()
            binding.vwPassword.gone()
            binding.clAddress.gone()
            binding.vwAddress.gone()
            binding.clOrders.gone()
            binding.clRewards.gone()
        }
    }

    /**
     * Order of steps: clear the stored session, reset the greeting and state, notify the shared
     * view model, re-render the rows, update cookies, notify the activity, then possibly force the
     * login screen.
     */
    private fun performLogout() {
        Prefs.saveBoolean(requireContext(), "isLoggedIn", false)
        Prefs.remove(requireContext(), "login_data")
        Prefs.remove(requireContext(), "user_profile_data")
        Prefs.remove(requireContext(), "local_billing_data")
        Prefs.remove(requireContext(), "local_shipping_data")
        val profileLogin: String =
            getString(R.string.hi) + " " + getString(R.string.guest_lbl)
        binding.tvUsername.text = profileLogin
        binding.tvEmail.text = ""
        isLoggedIn = false
        // Signals the shared view model so other screens observing it can react to the logout.
        profileViewModel.onLogout()
        handleViewsVisibility()

        ApiData.instance.setAuthCookies(requireContext(), "auth_cookies")

        (requireActivity() as HomeActivity).onLogoutSuccess()

        // When guest browsing is not allowed and store_authorization is non-zero, the login screen
        // opens with the bottom bar hidden. A null guest setting skips this block entirely.
        defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let {
            if (!it.isEnabled()) {
                if (defaultData.store_authorization != 0) {
                    profileViewModel.openLoginScreen()
                    (requireActivity() as HomeActivity).hideBottomBar()
                    (requireActivity() as HomeActivity).addFragment(LoginFragment())
                }
            }
        }
    }

    /**
     * Dispatches on view id. Orders and chat open through this fragment's addFragment, while the
     * other rows go through HomeActivity.
     */
    override fun onClick(view: View?) {
        view?.let { v ->
            when (v.id) {
                binding.clProfile.id -> {
                    val bundle = Bundle()
                    // Names default to an empty string when the profile or the field is null;
                    // email is passed through as-is and may be null.
                    bundle.putString("first_name", userProfileData?.first_name ?: "")
                    bundle.putString("last_name", userProfileData?.last_name ?: "")
                    bundle.putString("email", userProfileData?.email)
                    val editProfileFragment = EditProfileFragment()
                    editProfileFragment.arguments = bundle
                    (requireActivity() as HomeActivity).addFragment(editProfileFragment)
                }

                binding.clOrders.id -> {
                    addFragment(MyOrdersFragment())
                }

                binding.clPassword.id -> {
                    (requireActivity() as HomeActivity).addFragment(ChangePasswordFragment())
                }

                binding.clLogin.id -> {
                    // With store_authorization equal to 0, tapping the login row does nothing.
                    if (defaultData.store_authorization != 0) {
                        profileViewModel.openLoginScreen()
                        (requireActivity() as HomeActivity).addFragment(LoginFragment())
                    }
                }

                binding.clLogout.id -> {
                    showLogoutPopup()
                }

                binding.clSettings.id -> {
                    (requireActivity() as HomeActivity).addFragment(SettingsFragmentCompose())
                }

                binding.clAddress.id -> {
                    (requireActivity() as HomeActivity).addFragment(AddressFragmentCompose())
                }

                binding.clChat.id -> {

                    // The raw configured text is passed, or an empty string when unset. This
                    // differs from the row label, which falls back to "Chat".
                    val chatTitle =
                        defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInProfile ?: ""

                    val bundle = Bundle().apply {
                        putString("chat_title", chatTitle)
                    }

                    val fragment = CustomChatFragment().apply {
                        arguments = bundle
                    }
                    addFragment(fragment)
                }
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
     * and added again when the view is recreated.
     */
    private fun registerReceivers() {

        // A login event reloads the cached profile and marks the user logged in; loginData is not
        // reloaded here.
        profileViewModel.loginAction.observe(viewLifecycleOwner) { value ->
            this.userProfileData = ApiData.instance.getUserProfileData(requireContext())
            this.isLoggedIn = true
            handleViewsVisibility()
            setUserDetails()
        }

        profileViewModel.profileUpdated.observe(viewLifecycleOwner) { value ->
            this.userProfileData = ApiData.instance.getUserProfileData(requireContext())
            setUserDetails()
        }

        // On success the profile is also written to ApiData as JSON, so later cache reads see it.
        // On failure the cached profile and the UI are left as they were.
        viewModel.userProfile.observe(viewLifecycleOwner) { value ->
            when (value) {
                is Resource.Success -> {
                    userProfileData = value.value
                    if (userProfileData != null) {
                        ApiData.instance.setUserProfileData(
                            requireContext(),
                            Gson().toJson(userProfileData)
                        )
                    }
                    setUserDetails()
                }

                is Resource.Failure -> {

                }

                null -> {}
            }
        }

        // Account deletion reloads all cached state and re-renders. getUserProfile sends a request
        // only if login data still exists.
        profileViewModel.deleteAccount.observe(viewLifecycleOwner) { value ->
            isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
            loginData = ApiData.instance.getLoginData(requireContext())
            userProfileData = ApiData.instance.getUserProfileData(requireContext())
            setUserDetails()
            handleViewsVisibility()
            getUserProfile()
        }

        viewModel.countryData.observe(viewLifecycleOwner) { value ->
            when (value) {
                is Resource.Success -> {
                    ApiData.instance.setCountries(
                        requireContext(),
                        value.value!!
                    )
                }

                is Resource.Failure -> {

                }

                null -> {}
            }
        }
    }

    /**
     * Builds the greeting from the hi string followed by the first and last names, each only if
     * non-empty, then "!". For example, first "Ann" with a null last name gives "<hi> Ann!". When
     * both are empty the profile name (or an empty string) is used. When logged in with no
     * profile, both texts stay unchanged.
     */
    private fun setUserDetails() {
        val profileBuilder: String

        if (isLoggedIn) {
            if (userProfileData != null) {
                val fName = userProfileData!!.first_name
                val lName = userProfileData!!.last_name
                profileBuilder = StringBuilder(getString(R.string.hi)).let {
                    when {
                        !fName.isNullOrEmpty() || !lName.isNullOrEmpty() -> {
                            if (!fName.isNullOrEmpty()) it.append(" ").append(userProfileData!!.first_name)
                            if (!lName.isNullOrEmpty()) it.append(" ").append(userProfileData!!.last_name)
                            it
                        }
                        else -> it.append(" ").append(userProfileData!!.name ?: "")
                    }
                }.append("!").toString()
                binding.tvUsername.text = profileBuilder.toString()
                binding.tvEmail.text  = userProfileData!!.email
            }
        } else {
            val profileLogin = getString(R.string.hi) + " " + getString(R.string.guest_lbl)
            binding.tvUsername.text = profileLogin
            binding.tvEmail.text = ""
        }
    }

    /**
     * Left button handling is delegated to leftButtonHandle with this fragment.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * Reconnecting does nothing here, so failed profile or country requests are not retried.
     */
    override fun onNetworkReconnected() {

    }

    /**
     * The dialog can be closed only by its Yes or No buttons: touching outside and pressing back
     * are both disabled.
     */
    private fun showLogoutPopup() {
        val builder = AlertDialog.Builder(requireContext())
        val message: String = getString(R.string.logout_msg)
        builder.setMessage(message)
        builder.setPositiveButton(
            getString(R.string.yes)
        ) { _, _ ->
            performLogout()
            mDialog.dismiss()
        }
        builder.setNegativeButton(
            getString(R.string.no)
        ) { _, _ ->
            mDialog.dismiss()
        }
        mDialog = builder.create()
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setCancelable(false)
        // getButton returns the dialog's buttons only after show(), so all button styling must
        // follow this call.
        mDialog.show()
        
        // Apply dynamic font to alert dialog buttons using the AMSFontUtils helper
        if (AMSFontUtils.hasDynamicFonts && AMSFontUtils.getCurrentParagraphTypeface() != null) {
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
        }
        
        mDialog.getButton(
            AlertDialog.BUTTON_POSITIVE
        ).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.brand_color
            )
        )
        mDialog.getButton(
            AlertDialog.BUTTON_NEGATIVE
        ).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.grey
            )
        )
    }
}
