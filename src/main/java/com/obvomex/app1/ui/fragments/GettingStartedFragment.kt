/*
 * Drives the getting-started step of sign-in and the default-data chain that decides where the app
 * goes next. Continue opens the client portal's sign-in page in a custom tab, tagged with the
 * device's ANDROID_ID. It also starts the login listeners. Skip applies the stored client
 * credentials and hands off to SplashFragment. The loading chain requests V2 default data, falls
 * back to V1 after a network error, and uses cached data when offline. On success it stores the
 * data as JSON, recolours the theme and rewrites the shared ApiInventory endpoints. For services 5
 * and 6 it also loads settings before walking the multisite, consent, login and home checks.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentGettingStartedBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.ApiVersionInfo
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.defaultData.MultisiteConnectedStores
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.services.LoginWorkerClass
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.changeAppSettings
import com.obvomex.app1.utililty.Utils.openLinkInCustomTab
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.app1.utililty.ViewUtils.isNotVisited
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.showSnackBar
import com.obvomex.app1.utililty.ViewUtils.startNewAndFinishCurrentActivity
import com.google.gson.Gson

/**
 * A simple {@link Fragment} subclass.
 */
class GettingStartedFragment :
    BaseFragment<SplashViewModel, FragmentGettingStartedBinding, SplashRepository>() {
    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentGettingStartedBinding = FragmentGettingStartedBinding.inflate(inflater, container, false)

    /**
     * The repository gets an ApiInterface built by the base class's remoteDataSource, so every
     * call from SplashViewModel goes through that instance.
     */
    override fun getFragmentRepository(): SplashRepository {
        return SplashRepository(
            remoteDataSource.buildApi(ApiInterface::class.java),
        )
    }

    override fun getApplication(): Application = requireActivity().application

    /**
     * Reading Settings.Secure.ANDROID_ID raises the HardwareIds lint warning, which this
     * annotation silences.
     */
    @SuppressLint("HardwareIds")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnContinue.setOnClickListener {
            val deviceId =
                Settings.Secure.getString(
                    requireActivity().contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
            // The query carries the device id, a fixed os value, the app_type string and the
            // current time in milliseconds, so two taps never produce the same URL.
            val url =
                "${API.CLIENT_PORTAL_URL}sign-in?deviceid=$deviceId&os=android&appType=${getString(
                    R.string.app_type,
                )}&currentMillis=${System.currentTimeMillis()}"
            Log.e("ValueOfUrl", url)
            openLinkInCustomTab(requireContext(), url)
            // The portal sends the token over Pusher, which these two listen for.
            (requireActivity() as? AuthActivity)?.startService()
            // Each tap enqueues a fresh one-time LoginWorkerClass request; nothing here cancels or
            // deduplicates earlier ones.
            WorkManager.getInstance(requireContext()).enqueue(OneTimeWorkRequest.from(LoginWorkerClass::class.java))
        }

        binding.tvSkip.setOnClickListener {
            // Saved credentials replace API.AMS_CLIENT_ID and API.AMS_CLIENT_SECRET only when both
            // are neither empty nor "0". If the id is set but the secret is "0", neither is
            // applied and the API fields keep their current values.
            val client_id = Prefs.getString(requireContext(), "def_client_id")
            val clentsecret = Prefs.getString(requireContext(), "def_client_secret")
            if (client_id != "" &&
                client_id != "0"
            ) {
                if (clentsecret != "" &&
                    clentsecret != "0"
                ) {
                    API.AMS_CLIENT_ID = client_id
                    API.AMS_CLIENT_SECRET = clentsecret
                }
            }

            // Passes whichever credentials API now holds, either the saved pair or the values it
            // already had.
            changeAppSettings(
                requireContext(), API.AMS_CLIENT_ID,
                API.AMS_CLIENT_SECRET,
                getString(R.string.app_name),
            )
            binding.progressBar.show()

            // SplashFragment reads from_skip=true from its arguments to know it was reached
            // through Skip.
            val args = Bundle()
            args.putBoolean("from_skip", true)
            val fragment = SplashFragment()
            fragment.arguments = args
            addFragment(fragment)
        }

        // The safe type check keeps this fragment usable inside activities other than
        // AuthActivity, which simply skip hideAllApps.
        if (requireActivity() is AuthActivity) {
            (requireActivity() as AuthActivity).hideAllApps()
        }
    }

    /**
     * Reconnecting triggers nothing here; loading restarts only when one of the fetch methods runs
     * again.
     */
    override fun onNetworkReconnected() {
    }

    override fun getViewModel() = SplashViewModel::class.java

    /**
     * Online, it requests V2 default data and routes results through handleDefaultDataResult.
     * Offline, it reads the cached copy from ApiData. If that read throws, DefaultErrorFragment
     * replaces this screen.
     */
    private fun getDefaultData() {
        binding.progressBar.show()
        if (Utils.isOnline(requireContext())) {
            viewModel.getDefaultDataV2(ApiInventory.DEFAULT_BASE_URL_V2 + "/api/default")
            viewModel.defaultDataV2.observe(
                viewLifecycleOwner,
            ) { handleDefaultDataResult(it) }
        } else {
            try {
                val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                onDefaultSuccess(defaultData)
            } catch (e: Exception) {
                e.printStackTrace()

                //showing error page in case if default data not found
                addNewFragment(DefaultErrorFragment())
            }
        }
    }

    /**
     * This is the V1 counterpart, reached after a V2 network failure. Its offline path passes the
     * cached data on without a try/catch.
     */
    private fun getDefaultDataV1() {
        binding.progressBar.show()
        if (Utils.isOnline(requireContext())) {
            viewModel.getDefaultDataV1(ApiInventory.DEFAULT_BASE_URL_V1 + "/api/default")
            viewModel.defaultDataV1.observe(
                viewLifecycleOwner,
            ) { handleDefaultDataV1Result(it) }
        } else {
            val defaultData = ApiData.getInstance().getDefaultData(requireContext())
            onDefaultSuccess(defaultData)
        }
    }

    /**
     * A null resource is ignored. Only a network failure retries through V1; any other failure
     * shows a snackbar and hides the progress bar. Resource states other than Success and Failure
     * fall through without action.
     */
    fun handleDefaultDataResult(it: Resource<DefaultData>?) {
        it?.let {
            when (it) {
                is Resource.Success -> {
                    onDefaultSuccess(it.value)
                }
                is Resource.Failure -> {
                    when {
                        it.isNetworkError -> {
                            getDefaultDataV1()
                        }
                        else -> {
                            showSnackBar(getString(R.string.err_resource_unexception))
                            gone(binding.progressBar)
                        }
                    }
                }
            }
        }
    }

    /**
     * V1 is the last remote attempt, so any failure here only shows a message.
     */
    fun handleDefaultDataV1Result(it: Resource<DefaultData>?) {
        it?.let {
            when (it) {
                is Resource.Success -> {
                    onDefaultSuccess(it.value)
                }
                is Resource.Failure -> {
                    showSnackBar("Please try again later!")
                    gone(binding.progressBar)
                }
            }
        }
    }

    /**
     * Serialising to JSON and parsing back with Gson yields a separate object. setEndPoints then
     * changes that copy, while showNextScreen keeps working with the original value. A null value
     * shows the generic error snackbar instead.
     */
    private fun onDefaultSuccess(value: DefaultData?) {
        gone(binding.progressBar)
        value?.let {
            val defaultDataModel = it
            val data: String? = Gson().toJson(defaultDataModel)
            ApiData.getInstance().setDefaultData(requireContext(), data!!)
            val defaultData = Gson().fromJson(data, DefaultData::class.java)
            ColorUtils.updateColorTheme(defaultData, requireContext())
            setEndPoints(defaultData!!)

            // Services 5 and 6 wait for the settings response before moving on; the settings
            // apiUrl must be present, or the non-null assertion throws. All other services
            // navigate at once.
            if (value.service == 5 || value.service == 6) {
                viewModel.getSettings(it.api_version_info?.api_ams_wc_get_all_settings?.apiUrl!!)
            } else {
                showNextScreen(defaultDataModel)
            }

            // When settings succeed, they are saved as JSON and the saved default data leads to
            // the next screen. Other results are ignored, leaving the user on this screen.
            viewModel.settingsData.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        ApiData.getInstance()
                            .setSettingsData(requireContext(), Gson().toJson(it.value))
                        if (data != null) {
                            showNextScreen(defaultDataModel)
                        } else {
                            showSnackBar(getString(R.string.err_resource_unexception))
                        }
                    }
                    else -> {
                    }
                }
            }
        } ?: run {
            showSnackBar(
                getString(R.string.err_resource_unexception),
            )
        }
    }

    /**
     * Swaps the content of nav_host_container and adds the change to the back stack, so Back
     * returns to this fragment.
     */
    private fun addNewFragment(fragment: Fragment) {
        val fragTransation = requireActivity().supportFragmentManager.beginTransaction()
        fragTransation.replace(R.id.nav_host_container, fragment)
        fragTransation.addToBackStack(null)
        fragTransation.commit()
    }

    /**
     * Writes the shared ApiInventory fields that later requests read. A null base URL keeps the
     * previous value. Missing api_version_info is filled with an empty ApiVersionInfo, and the
     * re-save overwrites the JSON stored moments earlier in onDefaultSuccess.
     */
    private fun setEndPoints(defaultData: DefaultData) {
        ApiInventory.IS_BASE_V2_ENABLED = defaultData.api_v2_status.isEnabled()
        ApiInventory.BASE_URL_V1 = defaultData.api_v1_baseurl ?: ApiInventory.BASE_URL_V1
        ApiInventory.BASE_URL_V2 = defaultData.api_v2_baseurl ?: ApiInventory.BASE_URL_V2
        if (defaultData.api_version_info == null) {
            defaultData.api_version_info = ApiVersionInfo()
        }
        ApiData.getInstance().setDefaultData(requireContext(), Gson().toJson(defaultData))
    }

    /**
     * showing next screen
     */
    private fun showNextScreen(data: DefaultData) {
        // The multisite picker is considered only when not coming from multisite, every link from
        // theme down to multisite_support_feature is present, its status is 1, and the store list
        // is not empty. Every other path goes to skipMultiSite. Any exception is printed and
        // swallowed, which leaves the user on this screen.
        try {
            if (!Utils.isFromMultiSite) {
                data.let {
                    if (it.theme != null) {
                        if (it.theme!!.subscription_add_ons != null) {
                            if (it.theme!!.subscription_add_ons!!.multisite_support_feature != null) {
                                if (it.theme!!.subscription_add_ons!!.multisite_support_feature!!.status == 1) {
                                    if (!data.multisite_connected_stores.isNullOrEmpty()) {
                                        // checkList returns non-null when exactly one store
                                        // matches the device's country. Both branches then decide
                                        // from the first store in the list, not from the matched
                                        // one.
                                        checkList(
                                            data.multisite_connected_stores!!.toMutableList(),
                                            getCurrentLocale(),
                                        )?.let {
                                            if (data.multisite_connected_stores!![0].show_on_every_launch == 1) {
                                                openMultisiteFragment()
                                            } else {
                                                skipMultiSite(data)
                                            }
                                        } ?: run {
                                            // With zero or several matches, the picker also opens
                                            // on first launch while the "multiSite" preference is
                                            // still unvisited.
                                            if (data.multisite_connected_stores!![0].show_on_every_launch == 1) {
                                                openMultisiteFragment()
                                            } else if (data.multisite_connected_stores!![0].show_on_first_launch == 1 &&
                                                isNotVisited(
                                                    Prefs.getBoolean(
                                                        requireContext(),
                                                        "multiSite",
                                                    ),
                                                )
                                            ) {
                                                openMultisiteFragment()
                                            } else {
                                                skipMultiSite(data)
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
                        } else {
                            skipMultiSite(data)
                        }
                    } else {
                        skipMultiSite(data)
                    }
                }
            } else {
                skipMultiSite(data)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun skipMultiSite(data: DefaultData) {
        // The consent screen needs the feature status enabled, form_bool enabled and "consentData"
        // unvisited. If the feature or its data is null, the !! throws, and the catch in
        // showNextScreen stops navigation.
        val consentFormFeature = data.theme?.subscription_add_ons?.consent_form_feature
        if (consentFormFeature?.status?.isEnabled()!! &&
            consentFormFeature.data?.form_bool!!.isEnabled() &&
            isNotVisited(Prefs.getBoolean(requireContext(), "consentData"))
        ) {
            addNewFragment(ConsentFragment())
        } else {
            skipConsentScreen(
                data,
            )
        }
    }

    private fun skipConsentScreen(data: DefaultData) {
        // Login-first mode, or guest browsing being 0, sends a user whose "isLoggedIn" flag is
        // unset toward login. Everyone else goes straight home.
        if (data.theme?.app_settings?.general_settings?.is_login_first_screen == 1 ||
            data.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0
        ) {
            if (isNotVisited(Prefs.getBoolean(requireContext(), "isLoggedIn"))) {
                // Redirecting to the login screen if the user is not logged in and is not visited
                val isLoginEnabled =
                    !data.theme?.app_settings?.general_settings?.disable_login_signup_module?.isEnabled()!!
                // Login opens only if the login/signup module is not disabled and
                // store_authorization is not 0; otherwise home opens even for a user who is not
                // logged in.
                if (isLoginEnabled && data.store_authorization != 0) {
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

    /**
     * Counts stores whose country_iso equals name, ignoring case, and returns the last match's
     * client_id only when there is exactly one match. With name "us" and stores [US, DE] it
     * returns the US client_id; with [US, us, DE] the count is 2 and it returns null.
     */
    private fun checkList(
        users: MutableList<MultisiteConnectedStores>,
        name: String,
    ): String? {
        var tempCount = 0
        var temp = ""
        for (user in users) {
            if (name.equals(user.country_iso, true)) {
                tempCount++
                temp = user.client_id
            }
        }
        return if (tempCount == 1) {
            temp
        } else {
            null
        }
    }

    private fun getCurrentLocale(): String {
        // Uses the country of the configuration locale; a detached fragment has a null context,
        // and the !! then throws.
        return context?.resources?.configuration?.locale?.country!!
    }

    private fun openHomeScreen() {
        // Observers can fire after detachment, and requireActivity would then throw, so navigation
        // happens only while the fragment is added.
        if (isAdded) {
            requireActivity().startNewAndFinishCurrentActivity(HomeActivity::class.java)
        }
    }

    /**
     * opening multisite selection screen
     */
    private fun openMultisiteFragment() {
        val fragTransation = requireActivity().supportFragmentManager.beginTransaction()
        val fragment = MultiSiteFragment()
        val bundle = Bundle()
        // fromStart=true lets MultiSiteFragment know it opened during startup; like
        // addNewFragment, the transaction goes on the back stack.
        bundle.putBoolean("fromStart", true)
        fragment.arguments = bundle
        fragTransation.replace(R.id.nav_host_container, fragment)
        fragTransation.addToBackStack(null)
        fragTransation.commit()
    }
}
