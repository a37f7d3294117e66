/*
 * Builds the settings screen from cached DefaultData and stored preferences. onViewCreated decides
 * which rows of amsSettingView are shown (notifications, multisite, chat, language, terms, delete
 * account). It also shows an empty-state image when push notifications and every add-on are
 * switched off. Row clicks come back through the AMSSettingsListener callbacks, which open other
 * fragments with addFragment or open the system notification screen. Account deletion goes through
 * a bottom-sheet confirmation that calls the view model; the userDelete observer registered in
 * onViewCreated then clears the login preferences. defaultData is lateinit and is assigned at the
 * start of onViewCreated, so every callback that reads it depends on that assignment having
 * happened.
 */
package com.obvomex.app1.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentSettingsBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.repository.SettingsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.ui.viewmodel.SettingsViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.settings.AMSSettingsListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.app1.network.models.defaultData.DefaultData

/**
 * Settings screen typed on its view model, view binding and repository through BaseFragment, and
 * registered as the listener of its own settings view.
 */
class SettingsFragment : BaseFragment<SettingsViewModel, FragmentSettingsBinding, SettingsRepository>(),
    AMSSettingsListener {

    /**
     * Copy of the "fromBottom" argument; only when it is true does the title bar's left button get
     * changed to MENU or NONE.
     */
    private var fromButton = false
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()
    /**
     * Read by onViewCreated, checkingVisibility and the click callbacks, all of which assume
     * onViewCreated has already assigned it.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSettingsBinding = FragmentSettingsBinding.inflate(inflater, container, false)

    /**
     * The repository gets the ApiInterface implementation built by BaseFragment's
     * remoteDataSource.
     */
    override fun getFragmentRepository(): SettingsRepository {
        val remoteData = remoteDataSource
        return SettingsRepository(remoteData.buildApi(ApiInterface::class.java))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            defaultData = ApiData.instance.getDefaultData(requireContext())
            try {
                arguments?.let { args ->
                    if (args.containsKey("fromBottom")) {
                        fromButton = args.getBoolean("fromBottom")
                        if (fromButton) {
                            // If the host activity is not a HomeActivity, the cast throws and the
                            // empty catch below swallows it, so setSettingListener still runs.
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                binding.amsSettingView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                            } else {
                                binding.amsSettingView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                            }
                        }
                    }
                    try {

                        if (args != null && args.containsKey("postTitle")) {
                            val postTitle = args.getString("postTitle")
                            if (postTitle != null) {
                                binding.amsSettingView.setTitleHeading(postTitle)
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (ex: java.lang.Exception) {
            }

            // This sits inside the same try as the defaultData read, so the listener is not
            // registered if getDefaultData throws.
            binding.amsSettingView.setSettingListener(this@SettingsFragment)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        //Merge App Name-------------------------
        val appName = Prefs.getString(requireContext(), "MergeAppName")
        // A stored "0" is treated like an empty value, so it leaves the default app name in place.
        if (appName?.isNotEmpty() == true && appName != "0") {
            binding.amsSettingView.setMergeAppName(appName)
        }

        //Push Notification Enable/Disable------------------------
        val enablePushNotification: Int? = API.isPushNotificationEnable()
        //Enable PushNotification setting bar
        if (enablePushNotification == 1) {
            // Only a flag of exactly 1 enables the row; null or any other value disables it.
            binding.amsSettingView.enableNotification(true)
        } else {
            //Disable PushNotification setting bar
            binding.amsSettingView.enableNotification(false)
        }

        val stringGeneralSettings =
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url

        // check multisite status
        val multisite_support_feature =
            defaultData.theme?.subscription_add_ons?.multisite_support_feature
        // The multisite row needs this status to equal 1 and the connected-stores list to be
        // non-null and non-empty; status 1 with an empty list still disables it.
        val status = multisite_support_feature?.status

        if (status == 1) {
            val multisite = defaultData.multisite_connected_stores
            if (multisite !== null && multisite.isNotEmpty()) {
                //server URL exist
                val multisiteStatus =
                    defaultData.multisite_connected_stores
                if (multisiteStatus !== null) {
                    //Enable multisite setting bar
                    binding.amsSettingView.enableMultisite(true, getString(R.string.all_servers))
                }
            } else {
                //Disable multisite setting bar
                binding.amsSettingView.enableMultisite(false)
            }

        } else {
            //Disable multisite setting bar
            binding.amsSettingView.enableMultisite(false)
        }

        //Chat visibility
        try {
            val customerSupportModules =
                defaultData.theme?.subscription_add_ons?.customer_support_modules

            // With no subscription_add_ons at all, neither enableChat nor enableLanguage is
            // called, so both rows keep whatever state the view starts with.
            if (defaultData.theme?.subscription_add_ons != null) {
                if (customerSupportModules?.status == 1) {
                    if (ViewUtils.isEnabled(defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInSettings)) {

                        // Chat counts as available if any module has module_status 1: statuses [0,
                        // 1] give true, and an empty or null list gives false.
                        val isChatAvailable =
                            customerSupportModules.data?.find { it.module_status == 1 } != null

                        val chatTitle = customerSupportModules.chatSetting?.chatLinkTextInSettings
                        // A non-empty configured link text replaces the view's default chat label.
                        if (chatTitle?.isNotEmpty() == true) {
                            binding.amsSettingView.enableChat(isChatAvailable, chatTitle)
                        } else {
                            binding.amsSettingView.enableChat(isChatAvailable)
                        }
                        binding.amsSettingView.enableChat(isChatAvailable)
                    } else {
                        binding.amsSettingView.enableChat(false)
                    }
                } else {
                    binding.amsSettingView.enableChat(false)
                }

                //Language visibility
                defaultData.theme?.subscription_add_ons?.language_support_feature?.let {
                    if (it.status == 1) {
                        var language = Prefs.getString(requireContext(), "language")
                        // An empty language preference is given the default "English (UK)" and
                        // saved, so later reads of the preference get the same value the row
                        // displays.
                        if (language.isEmpty()) {
                            Prefs.saveString(requireContext(), "language", "English (UK)")
                            language = "English (UK)"
                        }
                        binding.amsSettingView.enableLanguage(true, language)
                    } else {
                        binding.amsSettingView.enableLanguage(false)
                    }

                } ?: kotlin.run {
                    binding.amsSettingView.enableLanguage(false)
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // T&C visibility
        if (stringGeneralSettings?.isNotEmpty() == true) {
            binding.amsSettingView.enableTerms(true)
        } else {
            binding.amsSettingView.enableTerms(false)
        }

        // Delete Account Visibility
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            binding.amsSettingView.enableDeleteAccount(true)
        }

        //Call bottom empty settings
        checkingVisibility()

        //---------------------------Api Response Observer---------------------------

        viewModel.userDelete.observe(viewLifecycleOwner, Observer { resource ->

            resource?.let {
                // The progress bar is hidden for every delivered resource before branching on
                // success or failure.
                ViewUtils.gone(binding.progressBar)
                when (it) {
                    is Resource.Success -> {

                        //Close Delete Popup
                        ViewUtils.slideDown(
                            binding.bottomSheet.layoutDialogMain
                        ) { ViewUtils.gone(binding.bottomSheet.languageRoot) }

                        //Remove Data form Preference
                        Prefs.saveBoolean(requireContext(), "isLoggedIn", false)
                        Prefs.remove(requireContext(), "login_data")
                        Prefs.remove(requireContext(), "multiSite")
                        Prefs.remove(requireContext(), "user_profile_data")
                        Prefs.remove(requireContext(), "wish_list")
                        // profileViewModel is scoped to the activity, so other fragments observing
                        // it learn of the deletion.
                        profileViewModel.accountDeleted()
                        binding.amsSettingView.enableDeleteAccount(false)
                    }

                    is Resource.Failure -> {
                        // The server's error message is shown when present; otherwise the generic
                        // string is used.
                        ViewUtils.showToastMessage(
                            this,
                            it.errorBody?.message ?: getString(R.string.something_went_wrong)
                        )
                    }
                }

            }
        })
    }

    /**
     * Shows imgEmptySettings only when the push flag is exactly 0, each of multisite, chat and
     * language has a status of exactly 0, and the terms URL is null or empty. A null add-on yields
     * false here, so for example a missing language_support_feature keeps the image hidden. The
     * image is only ever shown, never hidden, by this method.
     */
    private fun checkingVisibility() {


        //Push Notification Enable/Disable------------------------
        val enablePushNotification: Int? = API.isPushNotificationEnable()
        if (enablePushNotification == 0) {

            //Multi Site API Response
            val siteSupportFeature =
                defaultData.theme?.subscription_add_ons?.multisite_support_feature

            //Customer Support Modules API Response
            val customerSupportModules =
                defaultData.theme?.subscription_add_ons?.customer_support_modules

            //Language API Response
            val languageSupportFeature =
                defaultData.theme?.subscription_add_ons?.language_support_feature

            //T&C
            val termsAndConditionUrl =
                defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url


            //Multisite
            val siteSupportFeatureSts = (siteSupportFeature?.status == 0)

            //Chat
            val customerStatus = (customerSupportModules?.status == 0)

            //Language
            val statusLanguage = (languageSupportFeature?.status == 0)

            //Terms and Condition
            val statusTnC =
                (termsAndConditionUrl == null || termsAndConditionUrl.length == 0)


            //Empty Settings Visibility
            if (siteSupportFeatureSts && customerStatus && statusLanguage && statusTnC) {
                ViewUtils.show(binding.imgEmptySettings)
            }
        }
    }

    /**
     * Opens the system notification page for this app's package; the result is read back in
     * onResume.
     */
    private fun openAppNotificationSettings(context: Context) {

        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    override fun getApplication(): android.app.Application = requireActivity().application
    override fun getViewModel(): Class<SettingsViewModel> = SettingsViewModel::class.java
    override fun onAppearanceClicked() {
        super.onAppearanceClicked()
    }

    /**
     * A missing link text becomes an empty string, which CustomChatFragment receives under
     * "chat_title".
     */
    override fun onChatClicked() {
        val customSupportModules =
            defaultData.theme?.subscription_add_ons?.customer_support_modules
        val chatTitle = customSupportModules?.chatSetting?.chatLinkTextInSettings ?: ""

        val fragment = CustomChatFragment()
        val bundle = Bundle()
        bundle.putString("chat_title", chatTitle)
        fragment.arguments = bundle

        addFragment(
            fragment = fragment
        )
    }

    override fun onDeleteAccountClicked() {
        showDeleteAccountPopup()
    }

    override fun onLanguageClicked() {
        addFragment(
            LanguageFragment()
        )
    }

    override fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType) {
        // Left-button behaviour (menu, back and so on) is delegated to BaseFragment's
        // leftButtonHandle with this fragment as context.
        leftButtonHandle(leftButton, this)
    }


    /**
     * Both flags are passed as false, so MultiSiteFragment knows it was opened from settings
     * rather than from the bottom bar or at start.
     */
    override fun onMultiSiteClicked() {
        val fragment = MultiSiteFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", false)
        bundle.putBoolean("fromStart", false)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun onNetworkReconnected() {

    }

    override fun onOfflineModeClicked(isEnabled: Boolean) {
    }

    override fun onPushNotificationClicked() {
        val enablePushNotification: Int? = API.isPushNotificationEnable()
        // Matches the enabling rule in onViewCreated: the system settings are opened only when the
        // flag is exactly 1.
        if (enablePushNotification == 1) {
            openAppNotificationSettings(requireContext())
        }
    }

    override fun onTermsConditionsClicked() {
        val fragment: Fragment = SimpleWebViewFragment()
        val bundle = Bundle()
        val stringGeneralSettings =
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url
        // This click can only happen when the row was enabled in onViewCreated, which required
        // this URL to be non-empty.
        bundle.putString("url", stringGeneralSettings!!)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun onResume() {
        super.onResume()
        // This is re-read on every resume, so the switch picks up any change the user made in the
        // system notification page opened by openAppNotificationSettings.
        val areNotificationsEnabled =
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        // update toggle UI
        binding.amsSettingView.setNotificationSwitch(areNotificationsEnabled)

    }


    /**
     * Each call sets the button label and click listeners again; setOnClickListener replaces the
     * previous listener, so repeated opens do not stack handlers.
     */
    private fun showDeleteAccountPopup() {
        val ivClose = binding.bottomSheet.ivClose
        val delButton = binding.bottomSheet.btnContinue
        delButton.createButtonView(getString(R.string.sa_delete_account))

        // The root is made visible before the slide-up starts, so the animated panel is on screen
        // while it moves.
        ViewUtils.show(binding.bottomSheet.languageRoot)

        //Open Confirmation Check Popup
        ViewUtils.slideUp(binding.bottomSheet.layoutDialogMain) {
            ViewUtils.show(binding.bottomSheet.languageRoot)
        }

        //Close Confirmation Check Popup
        ivClose.setOnClickListener {
            ViewUtils.slideDown(
                binding.bottomSheet.layoutDialogMain
            ) { ViewUtils.gone(binding.bottomSheet.languageRoot) }
        }

        //Delete User Data
        delButton.setOnClickListener {
            // Login data is fetched when the button is pressed rather than when the popup opens,
            // so the latest stored token is used.
            val loginData = ApiData.instance.getLoginData(requireContext())

            ViewUtils.show(binding.progressBar)
            // The arguments are the delete URL from api_version_info, the profile id and an
            // authorization value of the form "token_type access_token". For example, token type
            // Bearer and token xyz give "Bearer xyz". Null parts become the text "null" through
            // toString and string templates.
            viewModel.deleteUser(
                defaultData.api_version_info?.api_ams_wc_delete_user?.apiUrl.toString(),
                ApiData.instance.getUserProfileData(requireContext())?.id.toString(),
                "${loginData?.token_type} ${loginData?.access_token}"
            )
        }
    }
}
