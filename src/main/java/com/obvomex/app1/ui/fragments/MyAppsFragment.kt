/*
 * Shows the user's apps inside the amsMyApp view and handles the actions that view reports:
 * search, app selection, skip, create and logout. It registers itself as the listener on both the
 * view model and amsMyApp in onViewCreated, before the list collector starts. Picking an app can
 * clear stored keys, then writes the new app settings and pushes SplashFragment. Logout goes
 * through viewModel.performLogout, and only a Success on adminLogoutData wipes the tokens and
 * restarts at MainActivity.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.utils.DynamicFontManager
import com.obvomex.app1.databinding.FragmentMyAppsBinding
import com.obvomex.app1.interfaces.AllAppsListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.Resource
import com.obvomex.app1.repository.MyAppsRepository
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.viewmodel.MyAppsViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.myapp.AMSAllAppValue
import com.obvomex.baselibrary.myapp.AMSMyAppListener
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MyAppsFragment : BaseFragment<MyAppsViewModel, FragmentMyAppsBinding, MyAppsRepository>(),
    AllAppsListener, AMSMyAppListener {
    /**
     * Each job holds the current collector of viewModel.listData for one layout, so setting a
     * layout up again cancels the old collector instead of leaving two feeding the view.
     */
    private var gridDataJob: Job? = null
    private var listDataJob: Job? = null

    /**
     * The repository talks to the admin base URL through the shared remote data source.
     */
    override fun getFragmentRepository() = MyAppsRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java,
            ApiInventory.ADMIN_BASE_URL
        )
    )

    override fun getViewModel(): Class<MyAppsViewModel> {
        return MyAppsViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentMyAppsBinding = FragmentMyAppsBinding.inflate(inflater, container, false)

    override fun getApplication(): Application =
        requireActivity().application as Application

    override fun onNetworkReconnected() {

    }

    override fun showError(msg: String) {

    }

    fun refreshApps() {
        binding.amsMyApp.onRefreshApps()
    }

    /**
     * Clears the stored admin credentials and restarts at MainActivity.
     */
    private fun onLogoutCalled() {
        ViewUtils.printLog(this, "Inside logout success")
        // The in-memory copies in API are reset before the persisted copies in Prefs and the
        // encrypted prefs are removed.
        API.AMSAdminToken = ""
        API.AMS_CLIENT_ID = ""
        API.AMS_CLIENT_SECRET = ""
        Prefs.remove(requireContext(), "auth_cookies")
        Prefs.remove(requireContext(), "admin_token")
        (getApplication() as BaseApplication).encryptedSharedPrefs.remove("admin_token")
        context?.let {
            Utils.changeAppSettings(it, "0", "0", "")
        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot return to this
        // screen after logout.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    private fun handleAdminLogoutResult(resource: Resource<*>) {
        // Only Success leads to the local logout; any other result is ignored, and the stored
        // credentials stay as they are.
        when (resource) {
            is Resource.Success -> {
                onLogoutCalled()
            }

            else -> {

            }
        }
    }

    override fun loadApp(amsItem: AMSAllAppValue) {
        AMSViewUtils.show(binding.rlProgressBar)
        val clientId = Prefs.getString(requireContext(), "client_id")
        val clientSecret = Prefs.getString(requireContext(), "client_secret")

        // The stored keys are cleared only when the chosen app's credentials differ from the saved
        // ones; for example, a saved client_id "a" and a selected client_id "b" triggers
        // clearAllKeys.
        if (clientId != amsItem.client_id || clientSecret != amsItem.client_secret) {
            // Call clearAllKeys from BaseActivity
            (requireActivity() as? BaseActivity)?.clearAllKeys()
        }

        DynamicFontManager.getInstance(requireContext()).clearAllFonts()
        // client_id, client_secret and app_name must be non-null here, or `!!` throws after the
        // progress bar has been shown and the fonts cleared.
        Utils.changeAppSettings(
            requireContext(),
            amsItem.client_id!!,
            amsItem.client_secret!!,
            amsItem.app_name!!
        )

        (requireActivity() as? AuthActivity)?.addFragment(SplashFragment())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.listener = this
        binding.amsMyApp.setListener(this)
        val layoutParams = binding.viewStatus.getLayoutParams()
        // The status view's height is set to AMSColorUtils.getTitleHeight, truncated to an Int.
        layoutParams.height = com.obvomex.baselibrary.utils.AMSColorUtils.getTitleHeight().toInt()
        binding.viewStatus.setLayoutParams(layoutParams)
        // The list layout is what gets collected by default; the grid starts only when
        // setupGridView is called.
        setupListView()
        (requireActivity() as? AuthActivity)?.displayAllApps()
        // Observe admin logout result
        viewModel.adminLogoutData.observe(viewLifecycleOwner) {
            // The observer is tied to viewLifecycleOwner, so logout results stop arriving once the
            // view is destroyed.
            handleAdminLogoutResult(it)
        }

    }

    override fun onCloseSearch() {
        ViewUtils.hideKeyboard(this)
        // Clearing the text before refreshApps makes the refresh show the unfiltered list.
        viewModel.searchAppText = ""
        refreshApps()
    }

    override fun onCreateButtonClicked() {
        val url = "https://console.example/"
        Utils.openLinkInCustomTab(requireContext(), url)

    }

    override fun onLoginError() {
        ViewUtils.printLog(this, "-------------inside on login error------------------")
        onLogoutCalled()

    }

    override fun onLogoutClicked() {

        viewModel.performLogout()
    }

    override fun onSearchClicked(text: String) {
        viewModel.searchAppText = text
        refreshApps()
        ViewUtils.hideKeyboard(this)
    }

    override fun onSkipButtonClicked() {
        // API's client credentials are written only when both the stored client_id and
        // client_secret count as empty-or-zero; otherwise the saved settings are kept.
        if (ViewUtils.isEmptyOrZero(Prefs.getString(requireContext(), "client_id"))) {
            if (ViewUtils.isEmptyOrZero(
                    Prefs.getString(
                        requireContext(),
                        "client_secret"
                    )
                )
            ) {
                Utils.changeAppSettings(
                    requireContext(),
                    API.AMS_CLIENT_ID,
                    API.AMS_CLIENT_SECRET,
                    ""
                )

            }
        }
        // MainActivity starts on top of this task without clearing it.
        startActivity(Intent(context, MainActivity::class.java))
    }

    override fun setupGridView() {
        // When offline, nothing is cancelled or started, so any earlier grid collector keeps
        // running.
        if (Utils.isOnline(requireContext())) {
            gridDataJob?.cancel()
            gridDataJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.listData.collect {
                    binding.amsMyApp.updateGridView(it)
                }
            }
        }
    }

    override fun setupListView() {
        listDataJob?.cancel()
        // The collector runs in the view's lifecycle scope, so it stops when the view is
        // destroyed.
        listDataJob = viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.amsMyApp.updateListView(it)
            }
        }

    }


}
