/*
 * Shows an error or no-connection screen and retries loading the app's default configuration, then
 * runs the startup sequence. A retry starts from a pull-to-refresh, a tap on the inner layout, or
 * a network callback from MainActivity, and reaches getDefaultDataV2. That method fetches the data
 * through the view model, or reads the cached copy when offline. onDefaultSuccess stores the data,
 * applies theme and language, and hands off to setEndPoints, which rewrites the global
 * ApiInventory endpoints and may fetch settings first. handleDefaultSuccess then chains any
 * app-open ads before showNextScreen picks the multisite, consent, login or home screen, with
 * Prefs flags steering each choice.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController

import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentDefaultErrorBinding
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.ApiVersionInfo
import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.MultisiteConnectedStores
import com.obvomex.app1.repository.DefaultErrorRepository
import com.obvomex.app1.ui.activities.AnimationActivity
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.viewmodel.DefaultErrorViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson

import io.sentry.Sentry

import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * As a NetworkListener it is registered with the host activity in onCreate, and that activity
 * calls it back when connectivity changes.
 */
class DefaultErrorFragment :
    BaseFragment<DefaultErrorViewModel, FragmentDefaultErrorBinding, DefaultErrorRepository>(), NetworkListener {

    /**
     * A single instance serves every app-open ad in the chain; processAd overwrites OPEN_AD_ADID
     * before each load.
     */
    private val adClassView = AdClassView()


    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDefaultErrorBinding =
        FragmentDefaultErrorBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): DefaultErrorRepository {
        // The repository wraps an ApiInterface built by remoteDataSource from the base fragment.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return DefaultErrorRepository(api)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The work depends on the host. HomeActivity and MainActivity both register the listener
        // and call disableAllApps, and HomeActivity also hides the chat icon. AnimationActivity
        // only registers, and any other host registers nothing.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).apply {
                registerNetworkListener(this@DefaultErrorFragment)
                enableChatFloatingIcon(View.GONE)
                disableAllApps()
            }
        } else if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).apply {
                registerNetworkListener(this@DefaultErrorFragment)
                disableAllApps()
            }
        } else if (requireActivity() is AnimationActivity) {
            (requireActivity() as AnimationActivity).registerNetworkListener(this@DefaultErrorFragment)
        }
        activity?.apply {
            // The callback is tied to this fragment's lifecycle and is enabled from the start, so
            // it takes over Back while the fragment is active. MainActivity finishes itself and
            // the activities below it in its task. Any exception is only printed.
            this.onBackPressedDispatcher?.addCallback(this@DefaultErrorFragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).activityBackPressed()
                        } else if (requireActivity() is MainActivity) {
                            (requireActivity() as MainActivity).finishAffinity()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

    }


    /**
     * Undoes the status-bar change made in onViewCreated. HomeActivity restores its own color
     * through getStatusColor. Otherwise the light-status-bar appearance is cleared: on API 30+ a
     * zero value with that mask clears only that bit, and below 30 the AND with the inverted flag
     * removes it and keeps the other visibility flags.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        when (activity) {
            is HomeActivity -> {
                (activity as HomeActivity).getStatusColor()
            }

            else -> {
                if (Build.VERSION.SDK_INT >= 30) {
                    requireActivity().window?.insetsController?.let {
                        it.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                    }
                } else {
                    requireActivity().window.decorView.systemUiVisibility =
                        requireActivity().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    override fun getViewModel(): Class<DefaultErrorViewModel> {
        return DefaultErrorViewModel::class.java
    }

    override fun onMainNetworkConnected(
        lastUsedFragment: BaseFragment<*, *, *>?,
        removeDefaultFragment: () -> Unit
    ) {
        // The callback can arrive after the fragment has left its activity, and requireActivity
        // would then throw, so nothing runs unless the fragment is added.
        if (isAdded) {
            // Under MainActivity this fragment reloads the default data itself. Under any other
            // host it removes itself and lets the caller restore the previous screen through
            // removeDefaultFragment.
            if (requireActivity() is MainActivity) {
                getDefaultDataV2()
            } else {
                removeCurrentFragment(this)
                removeDefaultFragment.invoke()
            }
        }
    }

    /**
     * Disconnect and reconnect events are ignored here; only onMainNetworkConnected leads to a
     * retry.
     */
    override fun onNetworkDisconnected() {

    }

    override fun onNetworkReconnected() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Switches the status bar to dark icons while this screen shows. Below API 30 the
        // assignment replaces every other visibility flag, whereas onDestroyView later clears only
        // this one bit.
        when (activity) {
            is HomeActivity -> {
                (activity as HomeActivity).changeStatusIcon(false)
            }

            else -> {
                if (Build.VERSION.SDK_INT >= 30) {
                    requireActivity().window?.insetsController?.let {
                        it.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                } else {
                    requireActivity().window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
        // MainActivity had disableAllApps called in onCreate; displayAllApps is called here once
        // the view exists.
        if (activity is MainActivity) {
            (activity as MainActivity).displayAllApps()
        }

        // The theme color is a Compose Color, so toArgb turns it into the packed int that Views
        // expect.
        binding.defaultRoot.setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())

        // Connectivity is checked once, 500 ms after the view is created. Online shows the timeOut
        // image and allows pull-to-refresh, while offline shows the noInternet image and disables
        // it. Later connectivity changes do not update this state here.
        lifecycleScope.launch {
            delay(500)
            if (Utils.isOnline(requireContext())) {
                binding.swipeRefresh.isEnabled = true
                binding.ivEmptyDefault.setImageResource(AMSThemeColorUtils.timeOut)
            } else {
                binding.swipeRefresh.isEnabled = false
                binding.ivEmptyDefault.setImageResource(AMSThemeColorUtils.noInternet)
            }
        }

        // A pull while offline starts no request.
        binding.swipeRefresh.setOnRefreshListener {
            if (Utils.isOnline(requireContext())) {
                getDefaultDataV2()
            }
        }

        binding.innerLayout.setOnClickListener {
            if (Utils.isOnline(requireContext())) {
                // A tap does not trigger the swipe gesture, so the spinner is switched on by hand
                // before the request.
                binding.swipeRefresh.isRefreshing = true
                getDefaultDataV2()
            }
        }
    }

    /**
     * This runs one second after being posted and outside any lifecycle scope, so it only switches
     * activities if the fragment is still added. It then starts HomeActivity and finishes the
     * current one.
     */
    fun openHomeScreenAction(fragment: DefaultErrorFragment) {
        if (fragment.isAdded) {
            ViewUtils.startNewAndFinishCurrentActivity(
                fragment.requireActivity(),
                HomeActivity::class.java
            )
        }
    }

    private fun openHomeScreen() {

        // The delay is posted on the main looper through a plain Handler, so it is not cancelled
        // when the view is destroyed.
        Handler(Looper.getMainLooper()).postDelayed(
            { openHomeScreenAction(this@DefaultErrorFragment) }, 1000
        )
    }


    /**
     * A null resource is ignored. Success marks V2 as enabled and continues through
     * onDefaultSuccess, and any other result only stops the spinner and prints a marker.
     * setEndPoints later overwrites IS_BASE_V2_ENABLED from api_v2_status.
     */
    fun handleDefaultDataV2Result(fragment: DefaultErrorFragment, resource: Resource<DefaultData>?) {
        resource?.let { data ->
            when (data) {
                is Resource.Success -> {
                    ApiInventory.IS_BASE_V2_ENABLED = true
                    onDefaultSuccess(data.value)
                }

                else -> {
                    binding.swipeRefresh.isRefreshing = false
                    println("-----------DefaultError------------")
                }
            }
        }
    }

    /**
     * Online, the request goes to DEFAULT_BASE_URL_V2 plus "/api/default". Offline, the cached
     * copy from ApiData goes down the same success path, and onDefaultSuccess shows the error
     * snackbar if that value is null.
     */
    private fun getDefaultDataV2() {
        if (Utils.isOnline(requireContext())) {
            val url = "${ApiInventory.DEFAULT_BASE_URL_V2}/api/default"
            viewModel.getDefaultDataV2(url)
            // Removing earlier observers first keeps repeated retries from stacking observers,
            // each of which would run the whole startup flow for one result.
            viewModel.defaultDataV2.removeObservers(viewLifecycleOwner)
            viewModel.defaultDataV2.observe(viewLifecycleOwner) {
                handleDefaultDataV2Result(
                    this,
                    it
                )
            }
        } else {
            val defaultData = ApiData.getInstance().getDefaultData(requireContext())
            onDefaultSuccess(defaultData)
        }
    }




    /**
     * The data is saved as JSON and parsed back into newData. Theme, language and endpoints use
     * that copy, while the original object goes to handleDefaultSuccess. Language is applied only
     * when language_support_feature.status equals 1, starting from the saved
     * "selected_language_code".
     */
    private fun onDefaultSuccess(data: DefaultData?) {
        if (data != null) {
            val defaultDataJson = Gson().toJson(data)
            ApiData.getInstance().setDefaultData(requireContext(), defaultDataJson)
            val newData = Gson().fromJson(defaultDataJson, DefaultData::class.java)
            ColorUtils.updateColorTheme(newData, requireContext())
            if (newData.theme?.subscription_add_ons?.language_support_feature?.status == 1) {
                setLanguage(
                    Prefs.getString(
                        requireContext(),
                        "selected_language_code"
                    ), newData
                )
            }
            // handleDefaultSuccess receives the original data, so the empty ApiVersionInfo that
            // setEndPoints may add to newData is not visible there.
            setEndPoints(newData) {
                handleDefaultSuccess(data, defaultDataJson, this@DefaultErrorFragment)
            }
        } else {
            ViewUtils.showSnackBar(this, getString(R.string.error_load_data))
        }
    }
    /**
     * Rewrites the global endpoint state. A null base URL keeps the current value, and the V2 flag
     * follows api_v2_status.
     */
    private fun setEndPoints(data: DefaultData, onSettingsSuccess: () -> Unit) {
        ApiInventory.IS_BASE_V2_ENABLED = ViewUtils.isEnabled(data.api_v2_status)
        ApiInventory.BASE_URL_V1 = data.api_v1_baseurl ?: ApiInventory.BASE_URL_V1
        ApiInventory.BASE_URL_V2 = data.api_v2_baseurl ?: ApiInventory.BASE_URL_V2

        // Filling in an empty ApiVersionInfo means later reads and the copy saved next never hold
        // a null there.
        if (data.api_version_info == null) data.api_version_info = ApiVersionInfo()

        ApiData.getInstance()
            .setDefaultData(requireContext(), Gson().toJson(data))

        if (data.service == 5 || data.service == 6) {
            val settingsUrl = data.api_version_info
                ?.api_ams_wc_get_all_settings
                ?.apiUrl


            // Services 5 and 6 need the settings URL; a missing one only stops the spinner, and
            // nothing further runs. Every other service continues straight away, without fetching
            // settings.
            if (settingsUrl != null) {
                viewModel.getSettings(settingsUrl)
            } else {
                binding.swipeRefresh.isRefreshing = false
            }
        } else {
            onSettingsSuccess.invoke()
        }
        // The settings observer is replaced on each call, so only the latest onSettingsSuccess is
        // bound. It is attached whatever the service value is.
        viewModel.settingsData.removeObservers(viewLifecycleOwner)
        viewModel.settingsData.observe(viewLifecycleOwner) {
            handleSettingsResult(this, onSettingsSuccess, it)
        }

    }

    /**
     * Picks a language code and applies it to the process. An empty or "0" saved code falls back
     * to apiData.language before its first "_". For example, "fr_FR" becomes "fr", and a null
     * apiData gives "null", which matches nothing.
     */
    private fun setLanguage(currentLanguage: String, apiData: DefaultData?) {
        val list = Utils.getAllLanguages()
        var localCurrentLanguage = currentLanguage
        if (localCurrentLanguage.isEmpty() || localCurrentLanguage == "0") {
            localCurrentLanguage =
                apiData?.language.toString().split("_").first()
        }

        // A language matches when the part before "_" of its systemCode or its code equals the
        // target, ignoring case.
        val languageList =
            list.filter { it.systemCode.split("_").first().equals(localCurrentLanguage, true) || it.code.split("_").first().equals(localCurrentLanguage, true) }
        var code = "en"
        if (languageList.isNotEmpty()) {
            // The code comes from the first match's systemCode, cut at "_" or else at "-". For
            // example, "pt-BR" gives "pt". With no match it stays "en" and the saved name is
            // "English".
            code = languageList.first().systemCode

            if (code.contains("_")) {
                code = code.split("_").first()
            } else if (code.contains("-")) {
                code = code.split("-").first()
            }

            Prefs.saveString(requireContext(), "language", languageList.first().name)
        } else {
            Prefs.saveString(requireContext(), "language", "English")
        }

        Prefs.saveString(requireContext(), "local", code)

        // Only the JVM default locale and the layout direction change. For example, "ar" gives
        // right-to-left layout. The configuration's own locale is not set here.
        val locale = Locale(code)
        val resources = resources
        val displayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, displayMetrics)
    }

    /**
     * Decides the first screen after loading. Multisite is considered only when this start is not
     * from the multisite flow, the feature is enabled and at least one store exists. All launch
     * flags are read from the first store only. Any exception is reported to Sentry and printed,
     * and then no screen opens.
     */
    private fun showNextScreen(data: DefaultData) {

        try {
            if (!Utils.isFromMultiSite) {
                val status = data.theme?.subscription_add_ons?.multisite_support_feature?.status
                if (ViewUtils.isEnabled(status)) {
                    val multisiteConnectedStores = data.multisite_connected_stores

                    if (!multisiteConnectedStores.isNullOrEmpty()) {
                        // This is the device configuration's ISO country code, such as "US".
                        val countryIso = getCurrentLocale()
                        multisiteConnectedStores.let { multisiteConnectedStores ->
                            val countries = checkList(multisiteConnectedStores.toList(), countryIso)

                            // A non-null result means exactly one store matches the device
                            // country. In that case only show_on_every_launch can open the picker.
                            if (countries != null) {
                                if (ViewUtils.isEnabled(multisiteConnectedStores[0].show_on_every_launch)) {
                                    openMultisiteFragment()
                                } else {
                                    skipMultiSite(data)
                                }
                            } else {
                                if (ViewUtils.isEnabled(multisiteConnectedStores[0].show_on_every_launch)) {
                                    openMultisiteFragment()
                                } else {
                                    // Without a single country match, the picker also opens on
                                    // first launch while the "multiSite" flag is not yet visited.
                                    if (ViewUtils.isEnabled(multisiteConnectedStores[0].show_on_first_launch)) {
                                        val currentContext = context
                                        if (currentContext != null && ViewUtils.isNotVisited(
                                                Prefs.getBoolean(
                                                    currentContext,
                                                    "multiSite"
                                                )
                                            )
                                        ) {
                                            openMultisiteFragment()
                                        } else {
                                            skipMultiSite(data)
                                        }
                                    } else {
                                        skipMultiSite(data)
                                    }
                                }
                            }
                        }
                    } else {
                        skipMultiSite(data)
                    }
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

    // Returns the client id only when exactly one store matches the country
    private fun checkList(list: List<MultisiteConnectedStores>, countryIso: String): String? {

        // Matching ignores case. With countryIso "IN" and stores "in" and "US", count is 1 and the
        // "in" store's client_id is returned. Two "IN" stores give null. A lone match whose
        // client_id is null also gives null.
        var count = 0
        var clientId: String?
        var finalId: String? = ""

        list.forEach {
            if (countryIso.equals(it.country_iso, true)) {
                count++
                finalId = it.client_id
            }
        }

        clientId = if (count == 1) {
            finalId
        } else {
            null
        }

        return clientId
    }

    private fun openMultisiteFragment() {
        val bundle = Bundle()
        // "fromStart" tells MultiSiteFragment it was opened during startup.
        bundle.putBoolean("fromStart", true)

        val multiSiteFragment = MultiSiteFragment()
        multiSiteFragment.arguments = bundle
        addFragment(multiSiteFragment)
    }

    private fun skipMultiSite(data: DefaultData) {
        val consentFeature = data.theme?.subscription_add_ons?.consent_form_feature

        val status = consentFeature?.status

        // A missing consent feature or status counts as disabled and skips the consent screen.
        // The consent screen shows only when the feature and
        // form_bool are both enabled and "consentData" is not yet visited.
        if (status?.let { ViewUtils.isEnabled(it) } == true) {
            val enableBool = consentFeature?.data?.form_bool
            if (ViewUtils.isEnabled(enableBool!!)) {
                if (ViewUtils.isNotVisited(
                        Prefs.getBoolean(
                            requireContext(),
                            "consentData"
                        )
                    )
                ) {
                    // Once the consent screen is added, this fragment's startup flow ends here.
                    addNewFragment(ConsentFragment())
                } else {
                    skipConsentScreen(data)
                }
            } else {
                skipConsentScreen(data)
            }
        } else {
            skipConsentScreen(data)
        }
    }

    private fun addNewFragment(fragment: Fragment) {
        addFragment(fragment)
    }

    private fun skipConsentScreen(data: DefaultData) {

        // A missing is_login_first_screen counts as 0, and a missing guest_browsing_allowed_bool
        // is not 0. For example, login-first 0 with guest browsing 1 goes straight to the home
        // screen.
        if ((data.theme?.app_settings?.general_settings?.is_login_first_screen ?: 0) == 1 || data.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0) {
            if (ViewUtils.isNotVisited(Prefs.getBoolean(requireContext(), "isLoggedIn"))) {
                // Login is offered only when login comes first or guest browsing is off, the user
                // is not logged in, the login module is not disabled and store_authorization is
                // not 0; otherwise the home screen opens. A missing disable_login_signup_module
                // counts as not disabled.
                if (data.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { ViewUtils.isEnabled(it) } != true && data.store_authorization != 0) {
                    addNewFragment(LoginFragment())
                } else {
                    openHomeScreen()
                }
            } else {
                openHomeScreen()
            }
        } else {
            openHomeScreen()
        }
    }

    private fun getCurrentLocale(): String {
        return context?.resources?.configuration?.locale?.country!!
    }



    /**
     * Loads one app-open ad, the one at index. When loading reports back, processAdResult shows
     * it, then processNextAd moves on. handleDefaultSuccess starts the chain at index 0 only after
     * hasData passes.
     */
    private fun processAd(
        index: Int,
        list: List<AppMonetizationDataItem>,
        data: DefaultData
    ) {
        adClassView.OPEN_AD_ADID = list[index].android_ad_unit_id
        adClassView.loadAd(requireActivity()) {
            processAdResult(
                index,
                list,
                this,
                data
            )
        }
    }

    fun processAdResult(
        index: Int,
        list: List<AppMonetizationDataItem>,
        fragment: DefaultErrorFragment,
        data: DefaultData
    ) {
        // The next step runs only from showAdIfAvailable's callback, so the ads are shown strictly
        // one after another.
        fragment.adClassView.showAdIfAvailable(fragment.requireActivity()) {
            processNextAd(index, list, fragment, data)
        }
    }


    fun processNextAd(
        index: Int,
        list: List<AppMonetizationDataItem>,
        fragment: DefaultErrorFragment,
        data: DefaultData
    ) {
        // With two ads, index 0 leads to processAd(1), and index 1 equals size minus one, so
        // showNextScreen runs once, after the last ad.
        if (index == list.size - 1) {
            showNextScreen(data)
        } else {
            processAd(index + 1, list, data)
        }
    }
    /**
     * For service 4 or 5, and a product type other than "shopify", the async dashboard request is
     * started when its URL exists. Its result is not observed here.
     */
    fun handleDefaultSuccess(data: DefaultData, defaultDataJson: String?, fragment: DefaultErrorFragment) {
        if ((data.service == 4 || data.service == 5) && API.appProductType != "shopify") {
                data.api_version_info?.api_ams_wc_get_async_dashboard?.let {
                    viewModel.getAsyncDashboard(it.apiUrl)
                }
        }


        // onDefaultSuccess passes Gson output here, which is a JSON string.
        if (defaultDataJson != null) {
            var appAdvertisementList: ArrayList<AppMonetizationDataItem>? = null
            data.theme?.app_monetization?.app_monetization_data?.let {
                ApiData.getInstance().setAdvertisementsData(requireContext(), data.theme?.app_monetization?.app_monetization_data!!)
                // Only app-open ads run at startup. The status is compared to "active" ignoring
                // case, while the type must be exactly "app_open".
                data.theme?.app_monetization?.app_monetization_data?.filter {
                    it.ad_status.equals("active", true) && it.type == "app_open"
                }?.let {
                    appAdvertisementList = ArrayList()
                    appAdvertisementList?.addAll(it)
                }
            }

            if (appAdvertisementList.hasData()) {
                processAd(0, appAdvertisementList!!, data)
            } else {
                showNextScreen(data)
            }
        } else {
            ViewUtils.showSnackBar(fragment, fragment.getString(R.string.error_load_data))
        }
    }
    /**
     * Success stores the settings as JSON and resumes the flow through extracted. Any other
     * result, null included, only stops the spinner, and the flow stays here until the next retry.
     */
    fun handleSettingsResult(fragment: DefaultErrorFragment, extracted: () -> Unit, result: Resource<*>?) {
        when (result) {
            is Resource.Success -> {
                ApiData.getInstance()
                    .setSettingsData(
                        fragment.requireContext(),
                        Gson().toJson(result.value)
                    )
                extracted.invoke()
            }
            else -> fragment.binding.swipeRefresh.isRefreshing = false
        }
    }
}
