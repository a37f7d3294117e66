/*
 * Builds a store picker from cached default data. Each connected store becomes an
 * AMSMergeAppModel, and the parent store supplies the heading and map settings. Stores with
 * coordinates become map points, which go to the AMSMergeApp view together with the list. Picking
 * a store writes its client id and secret to Prefs and to API, clears the language table (and the
 * whole database in offline mode), then opens SplashFragment with from_skip. Network callbacks
 * swap the picker for a no-internet image, and the status bar gets light icons when the view is
 * created and has them removed when the view is destroyed.
 */
package com.obvomex.app1.ui.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import com.obvomex.app1.R
import com.obvomex.app1.base.AppDatabase
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentMultiSiteBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.MultisiteConnectedStores
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.mergeapp.AMSMergeApp
import com.obvomex.baselibrary.mergeapp.AMSMergeAppListener
import com.obvomex.baselibrary.mergeapp.AMSMergeAppValue
import com.obvomex.baselibrary.model.AMSMergeAppModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import java.util.Locale
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Listens to both the merge-app view (store taps) and the title bar (left button), registering
 * itself on each in onViewCreated.
 */
class MultiSiteFragment : BaseFragment<SplashViewModel, FragmentMultiSiteBinding, SplashRepository>(), AMSMergeAppListener,
    AMSTitleBarListener {
    /**
     * Bound to binding.amsMergeApp in onViewCreated and must not be read before that.
     */
    private lateinit var amsmergeapp: AMSMergeApp
    /**
     * Starts as the fromBottom argument, but a fromStart argument read afterwards overwrites it.
     * Whatever remains is passed on as value.isTitleEnabled.
     */
    private var fromButton = false

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentMultiSiteBinding.inflate(inflater, container, false)

    /**
     * The repository is built on the ApiInterface service obtained from remoteDataSource.
     */
    override fun getFragmentRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getApplication() = requireActivity().application

    override fun getViewModel() = SplashViewModel::class.java

    /**
     * Online again: bring the picker back and hide the no-internet image, leaving the title bar
     * and bottom bar as they are.
     */
    override fun observeNetworkStatus() {
        super.observeNetworkStatus()
        binding.amsMergeApp.visibility = View.VISIBLE
        binding.imgNoBlog.visibility = View.GONE
    }

    //Display no internet when internet is off
    override fun observeNetworkStatusOff() {
        super.observeNetworkStatusOff()
        binding.amsMergeApp.visibility = View.GONE
        binding.imgNoBlog.visibility = View.VISIBLE
        binding.imgNoBlog.setImageResource(AMSThemeColorUtils.noInternet)
        binding.siteMain.setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        // In HomeActivity the title bar is forced visible, even when fromStart hid it, and the
        // bottom bar is shown again.
        if (activity is HomeActivity) {
            binding.titleBar.visibility = View.VISIBLE
            (activity as HomeActivity).showBottomBar()
        }
    }

    /**
     * onViewCreated hides HomeActivity's bottom bar, so leaving by back goes through showBottomBar
     * with the current context.
     */
    override fun onBackFragmentAction() {
        showBottomBar(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // HomeActivity manages its own status icons. Other hosts get the light-status-bar
        // appearance set directly, through WindowInsetsController on API 30 and above, or through
        // systemUiVisibility below it.
        if (activity is HomeActivity) {
            (activity as HomeActivity).changeStatusIcon(false)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window?.insetsController?.let { it.setSystemBarsAppearance(APPEARANCE_LIGHT_STATUS_BARS, APPEARANCE_LIGHT_STATUS_BARS) }
            } else {
                requireActivity().window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        amsmergeapp = binding.amsMergeApp
        binding.titleBar.setTitleBarListener(this@MultiSiteFragment)
        try {
            // fromBottom true shows MENU when HomeActivity has a menu and no button otherwise.
            // fromBottom false shows BACK.
            if (arguments != null && requireArguments().containsKey("fromBottom")) {
                fromButton = requireArguments().getBoolean("fromBottom")
                if(fromButton){
                    // If the host is not HomeActivity this cast throws, the empty catch swallows
                    // it, and the left button keeps its default.
                    if((requireActivity() as HomeActivity).isMenuEnabled()){
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    }
                    else{
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }else{
                    binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                }
            }
        } catch (e: Exception) {

        }
        try {
            // fromStart true hides the title bar entirely and false shows it. Because it is read
            // after fromBottom, it decides fromButton when both keys are present.
            if (arguments != null && requireArguments().containsKey("fromStart")) {
                fromButton = requireArguments().getBoolean("fromStart")
                if(fromButton){
                    binding.titleBar.gone()

                }else{
                    binding.titleBar.show()
                }
            }
        } catch (e: Exception) {

        }

        amsmergeapp.setMergeAppListener(this@MultiSiteFragment)
        if (activity is MainActivity) {
            (activity as MainActivity?)!!.displayAllApps()
        }
        if (activity is HomeActivity) {
            (activity as HomeActivity?)!!.hideBottomBar()
            (activity as HomeActivity?)!!.enableChatFloatingIcon(View.GONE)
        }
        // Everything shown here comes from cached default data, not from a fresh request.
        val defaultData = ApiData.instance.getDefaultData(requireContext())
        val multisite_connected_stores =
            defaultData.multisite_connected_stores

        // When offline, no list is built, and the else branch shows the same no-internet state as
        // observeNetworkStatusOff.
        if(isOnline(requireContext(), this)) {
            if (multisite_connected_stores != null && multisite_connected_stores.isNotEmpty()) {
                // Parent stores are collected only to read the first one's show_on_every_launch.
                // Any value other than 1 stores multiSite = true in Prefs, while a value of 1
                // leaves that flag untouched.
                val list: MutableList<MultisiteConnectedStores> = ArrayList()
                for (stores in multisite_connected_stores) {
                    if (stores.is_parent == 1) {
                        list.add(stores)
                    }
                }
                if (list[0].show_on_every_launch != 1) {
                    Prefs.saveBoolean(requireContext(), "multiSite", true)
                }
                // Every store, parent or not, becomes one model, kept in cached order.
                val secondaryApps = ArrayList<AMSMergeAppModel>()
                var i = 0
                val N = multisite_connected_stores.size
                while (i < N) {
                    val secondaryApp = AMSMergeAppModel()
                    secondaryApp.clientId = multisite_connected_stores[i]?.client_id
                    secondaryApp.countryIso = multisite_connected_stores[i]?.country_iso
                    secondaryApp.secret = multisite_connected_stores[i]?.client_secret
                    secondaryApp.countryName = multisite_connected_stores[i]?.country_name
                    secondaryApp.appName = multisite_connected_stores[i]?.app_name
                    secondaryApp.parent = multisite_connected_stores[i]!!.is_parent
                    secondaryApp.showAppIcon = multisite_connected_stores[i]!!.show_app_icon
                    secondaryApp.showAppName = multisite_connected_stores[i]!!.show_app_name
                    secondaryApp.showCountryFlag =
                        multisite_connected_stores[i]!!.show_country_flag
                    secondaryApp.showCountryName =
                        multisite_connected_stores[i]!!.show_country_name
                    secondaryApp.showSiteUrl = multisite_connected_stores[i]!!.show_site_url
                    // A store is marked selected when it matches either the client id saved by an
                    // earlier pick or the one API currently uses.
                    secondaryApp.isSelected =
                        (multisite_connected_stores[i]?.client_id == Prefs.getString(
                            requireContext(),
                            "client_id"
                        ) || multisite_connected_stores[i]?.client_id == API.AMS_CLIENT_ID)
                    secondaryApp.id = multisite_connected_stores[i]?.app_id.toString()
                    // siteUrl is set only for a non-empty store_url that contains "http"; any
                    // other value leaves the model's default.
                    if (multisite_connected_stores[i]?.store_url!!.isNotEmpty()) {
                        if (multisite_connected_stores[i]?.store_url!!.contains("http")) {
                            secondaryApp.siteUrl = multisite_connected_stores[i]?.store_url!!
                        }
                    }
                    // The country flag takes precedence over the app icon, and with neither set to
                    // 1 no imageUrl is assigned. Example: country_iso "GB" gives flag_url followed
                    // by "gb.png".
                    if (multisite_connected_stores[i]!!.show_country_flag == 1) {
                        val builder = StringBuilder()
                        builder.append(defaultData.aws_directory?.countriesFlagUrl?.flag_url)
                            .append(
                                multisite_connected_stores[i]?.country_iso!!.lowercase(
                                    Locale.ROOT
                                )
                            )
                            .append(".png")
                        secondaryApp.imageUrl = builder.toString()
                    } else if (multisite_connected_stores[i]!!.show_app_icon == 1) {
                        // The icon path is aws_url/user_id/app_id/ followed by the display
                        // directory, with app_icon_image appended directly after it and no
                        // separator added.
                        val builder = StringBuilder()
                        builder.append(defaultData.aws_url).append("/")
                            .append(multisite_connected_stores[i]?.user_id)
                            .append("/")
                            .append(multisite_connected_stores[i]?.app_id)
                            .append("/")
                            .append(defaultData.aws_directory?.appIcon?.display)
                            .append(
                                multisite_connected_stores[i]?.app_icon_image
                            )
                        secondaryApp.imageUrl = builder.toString()
                    }

                    secondaryApps.add(secondaryApp)
                    i++
                }
                // Holds the map and title settings for the picker, filled from the parent store
                // below.
                val value = AMSMergeAppValue()
                val secondaryConnectedStores =
                    ApiData.instance.getDefaultData(requireContext())
                        .multisite_connected_stores
                // Connectivity is checked a second time, so createMergeApp runs only when this
                // check passes too.
                if (isOnline(requireContext(), this)) {
                    if (hasData(secondaryConnectedStores)) {
                        var appId = ""
                        secondaryConnectedStores!!.firstOrNull { it.is_parent == 1 }?.let {
                            value.isMapEnabled = it.show_locations == 1
                            appId = it.app_id.toString()
                        }
                        // Each parent store met in the loop overwrites the heading, title, map,
                        // distance and layout settings, so with two parents the later one's values
                        // win. A parent with an empty title sets the nearby_store_head heading but
                        // leaves value.title untouched.
                        for (stores in secondaryConnectedStores) {
                            if (stores.is_parent == 1) {
                                if (stores.title.isNotEmpty()) {
                                    binding.titleBar.setTitleBarHeading(stores.title)
                                    value.title = stores.title

                                } else {
                                    binding.titleBar.setTitleBarHeading(getString(R.string.nearby_store_head))

                                }
                                value.isMapEnabled = stores.show_locations == 1
                                value.isShowDistance = stores.show_distance == 1
                                value.isTitleEnabled= fromButton
                                appId = stores.app_id.toString()
                                // Only the exact string "layout-1" selects layout 1; any other or
                                // missing layout gives 0.
                                value.mapLayout = if (stores.layout == "layout-1") 1 else 0
                            }
                            // isMapEnabled and appId are taken from the parent store before the
                            // loop, so every store is checked against the parent's setting.
                            if (value.isMapEnabled) {
                                if (stores.map_coordinates != null) {
                                    // A store with no coordinates is skipped, and so is one whose
                                    // latitude or longitude is exactly 0.0.
                                    if (stores.map_coordinates?.latitude != 0.0 && stores.map_coordinates?.longitude != 0.0) {
                                        val markerPath: String =
                                            if (stores.location_marker_image.isNullOrEmpty()) {
                                                ""
                                            } else {
                                                // The marker path uses the default data's user_id
                                                // and the parent's appId rather than the store's
                                                // own, giving aws_url/user_id/appId/flaticon/image.
                                                defaultData.aws_url + "/" + defaultData.user_id + "/" + appId + "/" + defaultData.aws_directory?.icons?.flaticon + "/" + stores.location_marker_image
                                            }
                                        // When the colour object chain is null, marker colours
                                        // fall back to "#FF4848" for selected and "#838383"
                                        // otherwise, and is_black_icon defaults to 0.
                                        val coordinates = AMSMergeAppValue.MapCoordinates(
                                            stores.is_parent,
                                            stores.map_coordinates?.latitude ?: 0.0,
                                            stores.map_coordinates?.longitude ?: 0.0,
                                            stores.app_name,
                                            stores.country_name,
                                            stores.app_id.toString(),
                                            markerPath,
                                            stores.selected_location_marker_color_object?.app_data?.colors?.get(
                                                0
                                            )?.hex ?: "#FF4848",
                                            stores.location_marker_color_object?.app_data?.colors?.get(
                                                0
                                            )?.hex ?: "#838383",
                                            stores.is_black_icon ?: 0
                                        )
                                        // If locationPoints is null, the point is dropped without
                                        // notice.
                                        value.locationPoints?.add(coordinates)
                                    }
                                }
                            }
                        }
                    }
                    // The picker is built once per onViewCreated; afterwards the network callbacks
                    // only change visibility.
                    amsmergeapp.createMergeApp(secondaryApps.toList(), value)
                }
            }
        }
        else{
            binding.amsMergeApp.visibility = View.GONE
            binding.imgNoBlog.visibility = View.VISIBLE
            binding.imgNoBlog.setImageResource(AMSThemeColorUtils.noInternet)
            binding.siteMain.setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
            if (activity is HomeActivity) {
                binding.titleBar.visibility = View.VISIBLE
                (activity as HomeActivity).showBottomBar()
            }
        }
    }

    /**
     * Removes the light status-bar icons. HomeActivity reapplies its own status colour, and other
     * hosts have only the light-status-bar bit cleared, which keeps the other system UI flags on
     * older APIs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is HomeActivity) {
            (activity as HomeActivity).getStatusColor()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window?.insetsController?.let { it.setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS) }

            } else {
                requireActivity().window.decorView.systemUiVisibility =
                    requireActivity().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    override fun onNetworkReconnected() {
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton,this)
    }

    /**
     * Any exception here, including a null clientId or secret hitting !!, is printed and ends the
     * handler before the splash is added. Clears launched before that point keep running.
     */
    override fun onItemClick(positionItem: AMSMergeAppModel) {
        try {
            var clearJob: Job? = null
            if (ColorUtils.isOfflineMode()) {
                // These clears run on their own IO scopes; SplashFragment is added only after the
                // table clear finishes.
                clearJob = CoroutineScope(Dispatchers.IO).launch {
                    AppDatabase.getDatabase(requireContext()).clearAllTables()
                }
            }
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    AMSLanguageUtils.clearLanguageTable()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Credentials go both to Prefs and to API's static fields, the same two sources the
            // isSelected check in onViewCreated compares against.
            Prefs.saveString(
                requireContext(),
                "client_id",
                positionItem.clientId!!
            )
            Prefs.saveString(
                requireContext(),
                "client_secret",
                positionItem.secret!!
            )
            Prefs.saveBoolean(
                requireContext(), "multisite_selected", true
            )
            Prefs.saveString(
                requireContext(), "MergeAppName", positionItem.appName ?: ""
            )
            API.AMS_CLIENT_ID = positionItem.clientId!!
            API.AMS_CLIENT_SECRET = positionItem.secret!!
            Utils.isFromMultiSite = true
            // Removing init_timestamp and setting Utils.isFromMultiSite both happen before
            // SplashFragment is created, so they are in place when it starts.
            Prefs.remove(
                requireContext(),
                "init_timestamp"
            )
            binding.progressBarMerge.visibility = View.VISIBLE
            val bundle = Bundle()
            bundle.putBoolean("from_skip", true)
            val fragment: Fragment = SplashFragment()
            fragment.arguments = bundle
            // This runs on the view lifecycle scope. If the view is destroyed before the clear job
            // ends, the coroutine is cancelled and the splash is never added. The language-table
            // clear is not awaited.
            viewLifecycleOwner.lifecycleScope.launch {
                clearJob?.join()
                addFragment(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
