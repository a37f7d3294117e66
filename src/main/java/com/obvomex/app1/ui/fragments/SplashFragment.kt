package com.obvomex.app1.ui.fragments

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.utils.DynamicFontManager
import com.obvomex.app1.databinding.FragmentSplashBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.ApiVersionInfo
import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.MultisiteConnectedStores
import com.obvomex.app1.network.models.initData.InitData
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.ads.AdClassView
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import io.sentry.Sentry
import java.util.Locale

/**
 * The first screen: fetches the store's config (V2, then V1 when V2 times out), the settings list
 * (services 5 and 6) and the dashboard, applies the language, checks for an app update, waits for
 * the config's fonts, runs the app-open ads, then opens the multisite, consent or login screen
 * when the config asks for one, else HomeActivity. A config that can't be had shows
 * DefaultErrorFragment, whose retry carries on from there.
 */
class SplashFragment : BaseFragment<SplashViewModel, FragmentSplashBinding, SplashRepository>() {

    private val adClassView = AdClassView()
    private val handler = Handler(Looper.getMainLooper())

    /** Shows the language download view when fetching the translation model takes a while. */
    private val downloadViewTask = SplashRunnable(this, 3)
    private var isLanguageModelReady = false

    /** The font download and its timeout race to show the next screen; only the first one does. */
    private var isNextScreenShown = false
    private var isDefaultDataLoaded = false
    private lateinit var updateLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSplashBinding =
        FragmentSplashBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): SplashRepository =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModel() = SplashViewModel::class.java

    /** A connection that comes back before the config was loaded starts the fetch again. */
    override fun onNetworkReconnected() {
        if (isAdded && !isNextScreenShown && !isDefaultDataLoaded) getDefaultData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            handleUpdateResult(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.progressBarVisibility(true)
        val onInitData = SplashResourceHandler(this, 0)
        val onDefaultDataV2 = SplashResourceHandler(this, 2)
        val onDefaultDataV1 = SplashResourceHandler(this, 3)
        viewModel.initData.observe(viewLifecycleOwner) { onInitData.invoke(it) }
        viewModel.defaultDataV2.observe(viewLifecycleOwner) { onDefaultDataV2.invoke(it) }
        viewModel.defaultDataV1.observe(viewLifecycleOwner) { onDefaultDataV1.invoke(it) }
        getDefaultData()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun getDefaultData() {
        if (Utils.isOnline(requireContext())) {
            viewModel.getDefaultDataV2("${ApiInventory.DEFAULT_BASE_URL_V2}/api/default")
        } else if (Prefs.getString(requireContext(), "default_data").isNotEmpty()) {
            // Offline, the config saved by the last start is used.
            onDefaultSuccess(ApiData.getInstance().getDefaultData(requireContext()))
        } else {
            handler.post { addFragmentIfAttached(DefaultErrorFragment()) }
        }
    }

    private fun getDefaultDataV1() {
        viewModel.getDefaultDataV1("${ApiInventory.DEFAULT_BASE_URL_V1}/api/default")
    }

    fun handleDefaultDataResult(resource: Resource<DefaultData>?) {
        when (resource) {
            is Resource.Success -> onDefaultSuccess(resource.value)
            // A timeout on V2 tries the V1 host.
            is Resource.Failure -> if (resource.isNetworkError) getDefaultDataV1() else onDefaultFailure(resource)
            null -> Unit
        }
    }

    fun handleDefaultDataV1Result(resource: Resource<DefaultData>?) {
        when (resource) {
            is Resource.Success -> onDefaultSuccess(resource.value)
            is Resource.Failure -> onDefaultFailure(resource)
            null -> Unit
        }
    }

    fun handleInitDataResult(resource: Resource<InitData>?) {
        when (resource) {
            is Resource.Success -> handler.post(SplashRunnable(this, 1))
            is Resource.Failure -> addFragmentIfAttached(DefaultErrorFragment())
            null -> Unit
        }
    }

    /**
     * A server that answered with an error doesn't know this app: a builder's preview app (demo)
     * then opens the builder sign-in, unless the user came from there with "Skip". No answer at
     * all shows the retry screen.
     */
    private fun onDefaultFailure(failure: Resource.Failure) {
        (activity as? MainActivity)?.progressBarVisibility(false)
        val fromSkip = arguments?.getBoolean("from_skip") ?: false
        if (API.IS_DEMO && failure.errorCode != null && !fromSkip && activity is MainActivity) {
            handler.post(SplashRunnable(this, 0))
        } else {
            handler.post { addFragmentIfAttached(DefaultErrorFragment()) }
        }
    }

    fun openAuthScreen() {
        if (isAdded) {
            val intent = Intent(requireActivity(), AuthActivity::class.java)
            intent.putExtras(Bundle().apply { putBoolean("from_app_launch", true) })
            startActivity(intent)
            requireActivity().finish()
        }
    }

    fun openAuthScreenAfterInit() {
        (activity as? MainActivity)?.progressBarVisibility(false)
        openAuthScreen()
    }

    private fun onDefaultSuccess(data: DefaultData?) {
        if (data == null) {
            ViewUtils.showSnackBar(this, getString(R.string.error_load_data))
            return
        }
        isDefaultDataLoaded = true
        // The saved config and the one the theme and end points are taken from are two copies;
        // setEndPoints saves its copy again with api_version_info filled in.
        val defaultDataJson = Gson().toJson(data)
        ApiData.getInstance().setDefaultData(requireContext(), defaultDataJson)
        val newData = Gson().fromJson(defaultDataJson, DefaultData::class.java)
        ColorUtils.updateColorTheme(newData, requireContext())
        setEndPoints(newData)
        // Services 5 and 6 need the settings list before going on; the others go on at once.
        if (data.service == 5 || data.service == 6) {
            val settingsUrl = data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
            if (settingsUrl == null) {
                handler.post { addFragmentIfAttached(DefaultErrorFragment()) }
                return
            }
            viewModel.getSettings(settingsUrl)
            observeSettingsData { onSettingsLoaded(data) }
        } else {
            onSettingsLoaded(data)
        }
    }

    private fun setEndPoints(data: DefaultData) {
        ApiInventory.IS_BASE_V2_ENABLED = ViewUtils.isEnabled(data.api_v2_status)
        ApiInventory.BASE_URL_V1 = data.api_v1_baseurl ?: ApiInventory.BASE_URL_V1
        ApiInventory.BASE_URL_V2 = data.api_v2_baseurl ?: ApiInventory.BASE_URL_V2
        if (data.api_version_info == null) data.api_version_info = ApiVersionInfo()
        ApiData.getInstance().setDefaultData(requireContext(), Gson().toJson(data))
    }

    fun observeSettingsData(onSuccess: () -> Unit) {
        viewModel.settingsData.observe(viewLifecycleOwner) { storeSettingsAndContinue(onSuccess, it) }
    }

    fun storeSettingsAndContinue(onSuccess: () -> Unit, result: Resource<*>?) {
        when (result) {
            is Resource.Success -> {
                ApiData.getInstance().setSettingsData(requireContext(), Gson().toJson(result.value))
                onSuccess.invoke()
            }
            is Resource.Failure -> onDefaultFailure(result)
            null -> Unit
        }
    }

    /** The dashboard is fetched for services 4 and 5 (not awaited), the ads saved, then the language. */
    private fun onSettingsLoaded(data: DefaultData) {
        if ((data.service == 4 || data.service == 5) && API.appProductType != "shopify") {
            data.api_version_info?.api_ams_wc_get_async_dashboard?.let { viewModel.getAsyncDashboard(it.apiUrl) }
        }
        data.theme?.app_monetization?.app_monetization_data?.let {
            ApiData.getInstance().setAdvertisementsData(requireContext(), it)
        }
        if (data.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
            setupLanguage(data)
        } else {
            continueAfterLanguage(data, true)
        }
    }

    /**
     * The language the user chose, or the store's: its locale, then its translation model, with
     * the download view shown when the model takes a while.
     */
    private fun setupLanguage(data: DefaultData) {
        ApiData.getInstance().isLanguageEnabled(requireContext())
        updateLanguageConfig(languageCode(data))
        val language = AMSLanguageUtils.getDownloadedLanguage()
        if (language.isNullOrEmpty() || language.split("_", "-").first() == "en") {
            continueAfterLanguage(data, true)
            return
        }
        isLanguageModelReady = false
        SplashResourceHandler(this, 1).invoke(true)
        AMSLanguageUtils.downloadLanguageModelIfNeeded(getString(R.string.text_loading)) {
            completeLanguageSetup({ success -> continueAfterLanguage(data, success) }, true)
        }
    }

    /** The code of the chosen language, else the store's; "language" and "local" are saved. */
    private fun languageCode(data: DefaultData): String {
        var current = Prefs.getString(requireContext(), "selected_language_code")
        if (current.isEmpty() || current == "0") current = data.language.toString().split("_").first()
        val languages = Utils.getAllLanguages().filter {
            it.systemCode.split("_").first().equals(current, true) || it.code.split("_").first().equals(current, true)
        }
        var code = "en"
        if (languages.isNotEmpty()) {
            code = languages.first().systemCode.split("_", "-").first()
            Prefs.saveString(requireContext(), "language", languages.first().name)
        } else {
            Prefs.saveString(requireContext(), "language", "English")
        }
        Prefs.saveString(requireContext(), "local", code)
        return code
    }

    fun updateLanguageConfig(code: String) {
        val activity = activity
        if (activity is MainActivity) {
            activity.updateConfig(code)
        } else {
            Locale.setDefault(Locale(code))
        }
    }

    fun scheduleDownloadView(show: Boolean) {
        handler.removeCallbacks(downloadViewTask)
        if (show) handler.postDelayed(downloadViewTask, DOWNLOAD_VIEW_DELAY_MS)
    }

    fun createDownloadView() {
        if (isAdded && !isLanguageModelReady) (activity as? MainActivity)?.createDownloadComposeView()
    }

    fun removeLanguageComposeView() {
        handler.removeCallbacks(downloadViewTask)
        (activity as? MainActivity)?.composeView?.visibility = View.GONE
    }

    fun completeLanguageSetup(onComplete: (Boolean) -> Unit, success: Boolean) {
        isLanguageModelReady = true
        handler.post(SplashRunnable(this, 4))
        onComplete.invoke(success)
    }

    fun continueAfterLanguage(data: DefaultData, success: Boolean) {
        if (!success) ViewUtils.showToastMessage(this, getString(R.string.err_resource_unexception))
        if (isAdded) checkForUpdate(data)
    }

    /** An immediate update the store offers runs first; without one the start goes on. */
    private fun checkForUpdate(data: DefaultData) {
        val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { handleUpdateInfo(appUpdateManager, data, it) }
            .addOnFailureListener { handleUpdateFailure(data, it) }
    }

    fun handleUpdateInfo(appUpdateManager: AppUpdateManager, data: DefaultData, info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            appUpdateManager.startUpdateFlowForResult(
                info, updateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
            )
        } else {
            processInitialization(data)
        }
    }

    fun handleUpdateFailure(data: DefaultData, exception: Exception) {
        exception.printStackTrace()
        processInitialization(data)
    }

    /** A declined or failed update goes on with the saved config. */
    fun handleUpdateResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK && isAdded) {
            processInitialization(ApiData.getInstance().getDefaultData(requireContext()))
        }
    }

    /** The config's fonts are fetched; the next screen shows when they are in, or after a timeout. */
    fun processInitialization(data: DefaultData) {
        if (!isAdded) return
        val timeout = SplashDataRunnable(this, data, 1)
        handler.postDelayed(timeout, FONT_TIMEOUT_MS)
        DynamicFontManager.getInstance(requireContext()).initializeFontsFromDefaultData(requireContext()) {
            completeFontLoading(handler, timeout, data)
        }
    }

    /** The fonts may come in on a background thread: the next screen is posted to the main one. */
    fun completeFontLoading(handler: Handler, timeout: SplashDataRunnable, data: DefaultData) {
        handler.removeCallbacks(timeout)
        handler.post(SplashDataRunnable(this, data, 2))
    }

    fun proceedOnFontTimeout(data: DefaultData) {
        showNextScreenSafely(data)
    }

    /** Active app-open ads run one after another, then the next screen opens. */
    fun showNextScreenSafely(data: DefaultData) {
        if (!isAdded || isNextScreenShown) return
        isNextScreenShown = true
        (activity as? MainActivity)?.progressBarVisibility(false)
        val ads = data.theme?.app_monetization?.app_monetization_data?.filter {
            it.ad_status.equals("active", true) && it.type == "app_open"
        }
        if (!ads.isNullOrEmpty()) loadAppOpenAd(0, ads, data) else showMultisiteOrSkip(data)
    }

    private fun loadAppOpenAd(index: Int, items: List<AppMonetizationDataItem>, data: DefaultData) {
        adClassView.OPEN_AD_ADID = items[index].android_ad_unit_id
        adClassView.loadAd(requireActivity()) { SplashDeferredLoader(this, index, items, data).invoke() }
    }

    fun showAdThenContinue(index: Int, items: List<AppMonetizationDataItem>, data: DefaultData) {
        if (!isAdded) return
        adClassView.showAdIfAvailable(requireActivity()) { SplashDeferredLoader(index, items, this, data).invoke() }
    }

    fun advanceAdSequence(index: Int, items: List<AppMonetizationDataItem>, data: DefaultData) {
        if (index >= items.size - 1) {
            handler.post(SplashDataRunnable(this, data, 0))
        } else if (isAdded) {
            loadAppOpenAd(index + 1, items, data)
        }
    }

    /** The store choice when the config lists connected stores, else the consent step. */
    fun showMultisiteOrSkip(data: DefaultData) {
        try {
            val stores = data.multisite_connected_stores
            if (!Utils.isFromMultiSite &&
                ViewUtils.isEnabled(data.theme?.subscription_add_ons?.multisite_support_feature?.status) &&
                !stores.isNullOrEmpty()
            ) {
                // Only the first store's launch flags are read.
                if (ViewUtils.isEnabled(stores[0].show_on_every_launch)) {
                    openMultisiteFragment()
                } else if (checkList(stores, getCurrentLocale()) == null &&
                    ViewUtils.isEnabled(stores[0].show_on_first_launch) &&
                    ViewUtils.isNotVisited(Prefs.getBoolean(requireContext(), "multiSite"))
                ) {
                    openMultisiteFragment()
                } else {
                    skipMultiSite(data)
                }
            } else {
                skipMultiSite(data)
            }
        } catch (exception: Exception) {
            Sentry.captureException(exception)
            exception.printStackTrace()
        }
    }

    /** The client id of the one store in the device's country, or null when none or several match. */
    private fun checkList(list: List<MultisiteConnectedStores>, countryIso: String): String? {
        val matches = list.filter { countryIso.equals(it.country_iso, true) }
        return if (matches.size == 1) matches[0].client_id else null
    }

    private fun getCurrentLocale(): String = resources.configuration.locales[0].country

    private fun openMultisiteFragment() {
        val fragment = MultiSiteFragment()
        fragment.arguments = Bundle().apply { putBoolean("fromStart", true) }
        addFragmentIfAttached(fragment)
    }

    /** The consent form when the config asks for it and it wasn't accepted yet, else login or home. */
    private fun skipMultiSite(data: DefaultData) {
        val consentFeature = data.theme?.subscription_add_ons?.consent_form_feature
        if (ViewUtils.isEnabled(consentFeature?.status) &&
            ViewUtils.isEnabled(consentFeature?.data?.form_bool) &&
            ViewUtils.isNotVisited(Prefs.getBoolean(requireContext(), "consentData"))
        ) {
            addFragmentIfAttached(ConsentFragment())
        } else {
            skipConsentScreen(data)
        }
    }

    /** Login first when the config says so or allows no guests, the user isn't logged in and login is on. */
    private fun skipConsentScreen(data: DefaultData) {
        val settings = data.theme?.app_settings?.general_settings
        if ((settings?.is_login_first_screen == 1 || settings?.guest_browsing_allowed_bool == 0) &&
            ViewUtils.isNotVisited(Prefs.getBoolean(requireContext(), "isLoggedIn")) &&
            !ViewUtils.isEnabled(settings?.disable_login_signup_module) && data.store_authorization != 0
        ) {
            addFragmentIfAttached(LoginFragment())
        } else {
            handler.post(SplashRunnable(this, 2))
        }
    }

    fun addFragmentIfAttached(fragment: Fragment) {
        if (isAdded) addFragment(fragment)
    }

    fun openHomeActivity() {
        if (isAdded) ViewUtils.startNewAndFinishCurrentActivity(requireActivity(), HomeActivity::class.java)
    }

    private companion object {
        const val DOWNLOAD_VIEW_DELAY_MS = 1000L
        const val FONT_TIMEOUT_MS = 5000L
    }
}
