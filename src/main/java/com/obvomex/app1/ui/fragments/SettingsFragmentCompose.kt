/*
 * Builds the settings screen from cached default data and settings data, works out which rows show
 * and what they say, and hands one AMSSettingsValue to the settings view to draw. onViewCreated
 * does all of this from the fragment arguments and the theme flags. onResume refreshes only the
 * notification toggle and redraws the same object. The fragment is the view's listener, so row
 * taps come back to the overrides below, which mostly push another fragment. Many handlers cast
 * the host activity to HomeActivity, so the fragment must be hosted by it.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentSettingsComposeBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.SettingsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.SettingsViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.settings.AMSSettingsListener
import com.obvomex.baselibrary.settings.AMSSettingsValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

class SettingsFragmentCompose : BaseFragment<SettingsViewModel, FragmentSettingsComposeBinding, SettingsRepository>(), AMSSettingsListener {
    private var fromBottom: Boolean = false
    /**
     * Assigned in onViewCreated, so click handlers and toggleFloatingChatIcon must not run before
     * the view is created, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Kept as a field so onResume can change one value and pass the same object back to the view.
     */
    private val amsSettingsValue = AMSSettingsValue()
    private var settingsData: SettingsData? = null

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSettingsComposeBinding {
        return FragmentSettingsComposeBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): SettingsRepository {
        // The API instance comes from remoteDataSource, which the BaseFragment supplies; the
        // repository only wraps it.
        val apiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return SettingsRepository(apiInterface)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<SettingsViewModel> {
        return SettingsViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are read from the ApiData cache rather than fetched here; settingsData may
        // be null, which leaves the currency row hidden.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        settingsData = ApiData.instance.getSettingsData(requireContext())
        var title = getString(R.string.settings)
        var leftButtonType = AMSTitleBar.LeftButtonType.BACK;

        try {
            arguments?.let {
                if (it.containsKey("fromBottom"))
                    fromBottom = it.getBoolean("fromBottom")
                // When the screen is opened from the bottom bar, the back arrow is replaced by the
                // menu button if HomeActivity reports the menu as enabled, or by no button
                // otherwise; any other caller keeps BACK.
                if (fromBottom) {
                    leftButtonType = if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        AMSTitleBar.LeftButtonType.MENU
                    } else
                        AMSTitleBar.LeftButtonType.NONE
                }
                try {
                    if (it.containsKey("postTitle")) {
                        val titleHeading = it.getString("postTitle")
                        if (titleHeading != null) {
                            title = titleHeading
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (_: Exception) {
        }

        var chatLabel = getString(R.string.contact_us)
        var chatLabelEnabled = false
        var languageText = ""
        var languageEnabled = false
        try {
            // Chat and language options are only evaluated when subscription add-ons exist
            if (defaultData.theme?.subscription_add_ons != null) {
                val customSupportModules =
                    defaultData.theme?.subscription_add_ons?.customer_support_modules
                // The chat row needs module status 1, the settings-link flag enabled, and at least
                // one support module with module_status 1. A null link text falls back to
                // contact_us, and an empty text keeps the default label.
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1 && ViewUtils.isEnabled(
                        defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInSettings
                    )
                ) {
                    chatLabelEnabled =
                        customSupportModules?.data?.any { it.module_status == 1 } == true
                    val chatLinkText = customSupportModules?.chatSetting?.chatLinkTextInSettings
                        ?: resources.getString(R.string.contact_us)
                    if (chatLinkText.isNotEmpty()) {
                        chatLabel = chatLinkText
                    }
                }

                // An empty stored language is replaced by "English (UK)" and saved, so later reads
                // of the preference find a value.
                if (ApiData.instance.isLanguageEnabled(requireContext())) {
                    languageEnabled =
                        defaultData.theme?.app_settings?.general_settings?.enable_language_selection == 1
                    languageText = Prefs.getString(requireContext(), "language")
                    if (languageText.isEmpty()) {
                        Prefs.saveString(requireContext(), "language", "English (UK)")
                        languageText = "English (UK)"
                    }
                }
            }
        } catch (e: Exception) {
            // On failure, the language text is cleared, but the chat and language flags keep
            // whatever values they had already reached.
            e.printStackTrace()
            languageText = ""
        }

        // Needs the multisite add-on at status 1 and at least one connected store. The apply block
        // below further requires more than one store, so with exactly one store the row stays
        // hidden.
        var multiStoreSupport =
            defaultData.theme?.subscription_add_ons?.multisite_support_feature?.status == 1 &&
                    !defaultData.multisite_connected_stores.isNullOrEmpty()


        // Keeps only the entries whose id is woocommerce_currency. The first match's value becomes
        // the shown currency, or it is empty when ViewUtils.hasData finds nothing.
        val selectedCurrency = settingsData?.let {
            ArrayList(
                it.filter { settingsDataItem ->
                    (settingsDataItem.id == "woocommerce_currency")
                }
            )
        }
        val showCurrency = if (ViewUtils.hasData(selectedCurrency)) {
            selectedCurrency!!.first().value.toString()
        } else {
            ""
        }

        amsSettingsValue.apply {

            isNotificationsEnabled = ViewUtils.isEnabled(API.isPushNotificationEnable())
            isLanguageEnabled = languageEnabled
            isChatEnabled = chatLabelEnabled
            isTncEnabled =
                !defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
            isOfflineModeEnabled =
                ViewUtils.isEnabled(defaultData.theme?.app_settings?.general_settings?.enable_offline_mode)
            // The toggle's checked state comes from the saved offline choice, while
            // isOfflineModeEnabled only decides whether the row appears.
            offlineModeToggleChecked = ColorUtils.isOfflineModeEnabled(requireContext())
            offlineModeLabel = getString(R.string.offline_mode)
            isMultisiteEnabled = multiStoreSupport
            if (multiStoreSupport) {
                this.isMultisiteEnabled =
                    defaultData.multisite_connected_stores?.size!! > 1
            }
            // The currency row appears only for service values 5 or 6, and then only when a
            // currency value was found.
            this.showCurrency = if (defaultData.service == 5 ||defaultData.service == 6) {
                showCurrency.isNotEmpty()
            } else {
                false
            }
            // Registers this fragment so that row taps reach the listener overrides below.
            settingsListener = this@SettingsFragmentCompose
            titleBarLeftButton = leftButtonType
            titleHeading = title
            version = "Version ${API.APP_CODE_VERSION}"
            // Reflects the system-level notification permission for the app, not the push flag
            // from API.
            notificationsToggleChecked = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            this.chatLabel = chatLabel
            this.languageText = languageText
            mergeAppLabel = getString(R.string.merge_app)
            mergeAppName = defaultData.site_url?.toString() ?: ""
            currencyValue = showCurrency
            pushNotificationsLabel = getString(R.string.push_notification_details)
            notificationsLabel = getString(R.string.notifications)
            currencyLabel = getString(R.string.currency)
            languageLabel = getString(R.string.language)
            tncLabel = getString(R.string.terms_amp_conditions)
            isAppearanceEnabled = true
        }

        binding.settingsView.createSettingsUi(amsSettingsValue)

    }

    override fun onAppearanceClicked() {
        (requireActivity() as HomeActivity).showChatIcon()
        addFragment(AppearanceFragment())
    }

    override fun onNetworkReconnected() {

    }

    override fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType) {
        if (leftButton == AMSTitleBar.LeftButtonType.MENU){
            (requireActivity() as HomeActivity).showChatIcon()
        }
        leftButtonHandle(leftButton, this)
    }

    override fun onResume() {
        super.onResume()
        // Updated notification status
        amsSettingsValue.notificationsToggleChecked = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        binding.settingsView.createSettingsUi(amsSettingsValue)
    }

    override fun onPushNotificationClicked() {
        // Only the exact value 1 opens system settings; any other value ignores the tap.
        if (API.isPushNotificationEnable() == 1) {
            openAppNotificationSettings(requireContext())
        }
    }

    /**
     * Opens the system notification page for this app's package, using the passed context to start
     * the activity.
     */
    private fun openAppNotificationSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    override fun onChatClicked() {
        // The same link text used for the settings label is passed on as the chat title, or an
        // empty string when it is unset.
        val chatLink =
            defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.chatLinkTextInSettings
                ?: ""
        val customChatFragment = CustomChatFragment()
        val bundle = Bundle()
        bundle.putString("chat_title", chatLink)
        customChatFragment.arguments = bundle
        addFragment(customChatFragment)
    }

    override fun onDeleteAccountClicked() {

    }

    override fun onLanguageClicked() {
        (requireActivity() as HomeActivity).showChatIcon()
        addFragment(LanguageFragmentCompose())
    }

    override fun onOfflineModeClicked(isEnabled: Boolean) {
        // Saves the choice, then reads it back and passes the stored value to HomeActivity, so the
        // activity's network state matches what was saved.
        ColorUtils.saveOfflineModeSelection(isEnabled = isEnabled,requireContext())
        (requireActivity() as HomeActivity).changeNetworkStatus(
            ColorUtils.isOfflineModeEnabled(
                requireContext()
            )
        )
    }

    override fun onMultiSiteClicked() {
        val multiSiteFragment = MultiSiteFragment()
        // Both flags are passed as false so MultiSiteFragment sees this screen as the caller
        // rather than the bottom bar or app start.
        val bundle = Bundle().apply {
            putBoolean("fromBottom", false)
            putBoolean("fromStart", false)
        }
        multiSiteFragment.arguments = bundle
        addFragment(multiSiteFragment)
    }

    override fun onTermsConditionsClicked() {
        val termsFragment = CustomWebFragment()
        val bundle = Bundle()
        // The !! relies on the terms row only being visible when this URL is non-empty, as
        // isTncEnabled requires.
        bundle.putString("url", defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!)
        termsFragment.arguments = bundle
        (requireActivity() as HomeActivity).showChatIcon()
        addFragment(termsFragment)
    }

    /**
     * Hides the floating chat icon when support status and the settings-link flag are both
     * enabled, and shows it otherwise. Unlike chatLabelEnabled, this check does not look at
     * module_status.
     */
    fun toggleFloatingChatIcon() {
        if (ViewUtils.isEnabled(defaultData.theme?.subscription_add_ons?.customer_support_modules?.status) &&
            ViewUtils.isEnabled(defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInSettings)) {
            (requireActivity() as HomeActivity).hideChatIcon()
        } else {
            (requireActivity() as HomeActivity).showChatIcon()
        }
    }
}
