package com.obvomex.app1.ui.activities

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.ui.fragments.CustomWebFragment
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.app1.ui.fragments.HomeFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import unnamed.NetworkMonitor2

@StabilityInferred(parameters = 0)
class HomeActivity : BaseActivity(), AMSBottomEventListener {
    private lateinit var mBinding: ActivityHomeBinding
    private val bottomAdapter: AMSViewFragmentAdapter = AMSViewFragmentAdapter()
    private val listOfFragments: ArrayList<Fragment> = ArrayList()
    private var defaultSelection: Int? = null //to check default screen
    private var isFirstDefault: Boolean = false

    private var data: DefaultData? = null

    private var baseNetworkMonitor: NetworkMonitor2? = null
    private var chatFloatValue: AMSFloatingModel = AMSFloatingModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)

        // The first-launch flag stays true only when the offline-mode branch is taken; both other
        // paths clear it below.
        ColorUtils.setFirstLaunch(true)
        setContentView(mBinding.root)
        setStatusBarColor()
        Utils.setFromMultiSite(false)
        setStatusColorHeight(this)

        data = ApiData.getInstance().getDefaultData(this)

        if (API.isOneSignalEnable()) {
            isOneSignal()
        }

        if (ApiData.getInstance().isLanguageEnabled(this)){
            setLanguage(Prefs.getString(this, "selected_language_code"))
        }

        // These !! calls throw if getDefaultData returned null, so every later use of data in
        // onCreate assumes it is set.
        Utils.setAWSLightUrl("${data!!.aws_url}/${data!!.aws_directory?.icons?.light}/")
        Utils.setAWSBoldUrl("${data!!.aws_url}/${data!!.aws_directory?.icons?.bold}/")
        Utils.setAWSRegularUrl("${data!!.aws_url}/${data!!.aws_directory?.icons?.regular}/")
        Utils.setAWSFlatIconUrl("${data!!.aws_url}/${data!!.user_id}/${data!!.app_id}/${data!!.aws_directory?.icons?.flaticon}/")

        ApiData.getInstance().setImageResources(data)

        // Precedence: an enabled bottom bar wins, then the fragment from isBottomBarHidden, and
        // only then a single page chosen here.
        val isHidden = isBottomBarHidden(data!!)
        if (isBottomBarEnabled(data!!)) {
            initBottomBar(data!!)
        } else if (isHidden != null) {
            bottomAdapter.addFragment(0, isHidden)
            listOfFragments.add(isHidden)
            mBinding.homeContainer.setViewAdapter(bottomAdapter)
            loadFragment(0)
            defaultSelection = 0
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        } else {
            ViewUtils.gone(mBinding.amsBottomBar)
            val bundle = Bundle()
            bundle.putBoolean("fromBottom", true)

            val data3 = ApiData.getInstance().getDashboardData(this)
            val baseData = data

            val sideMenu = baseData?.theme?.app_settings?.menu?.default_menu

            val fragment: Fragment =
                if (sideMenu != null) {
                    isFirstDefault = false
                    // If the side menu screen cannot be built, a plain HomeFragment is used, and
                    // it gets no arguments.
                    loadSideMenuScreen(sideMenu, true) ?: HomeFragment()
                } else if (ViewUtils.hasData(data3)) {
                    // Only enabled dashboard items are considered.
                    val dashboardData: MutableList<DashboardDataItem> = mutableListOf()
                    data3!!.forEach { item ->
                        if (ViewUtils.isEnabled(item.enable)) {
                            dashboardData.add(item)
                        }
                    }
                    // The isNotEmpty check keeps last() from throwing on an empty list.
                    if (dashboardData.isNotEmpty() && isWebviewEnabled(dashboardData)) {
                        // The last enabled item decides the page. For example, with items [banner,
                        // web_view] the web_view item is used.
                        val defaultElement = dashboardData.last()
                        if (defaultElement.style.view_type == "web_view" && defaultElement.value?.isNotEmpty() == true) {
                            CustomWebFragment().apply {
                                // Index 0 exists because value was checked as non-empty just
                                // above; only the first target_url is loaded.
                                bundle.putString("url", defaultElement.value!![0].target_url)

                                // The webview header is always disabled here; only
                                // show_home_header depends on the home header setting.
                                if (isHomeHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    bundle.putBoolean("disable_webview_header", true)
                                }

                                arguments = bundle
                            }
                        } else {
                            HomeFragment().apply {
                                arguments = bundle
                            }
                        }
                    } else {
                        HomeFragment().apply {
                            arguments = bundle
                        }
                    }
                } else {
                    HomeFragment().apply {
                        arguments = bundle
                    }
                }

            // The single page sits at index 0, which is why defaultSelection is 0.
            bottomAdapter.addFragment(0, fragment)
            listOfFragments.add(fragment)
            mBinding.homeContainer.setViewAdapter(bottomAdapter)
            loadFragment(0)
            defaultSelection = 0
        }

        checkPermission()

        //all app floating button
        val model = AMSFloatingModel()
        model.imageUrl = ""
        model.viewBackgroundColor =
            ColorUtils.getCustomColorString("#3064F9", "0.8")

        if (API.IS_DEMO) {
            mBinding.imgAllApps.createFloatIcon(
                model,
                R.drawable.floating_icon
            )
            mBinding.imgAllApps.setOnIconClick(
                mBinding.rootMain, null, this
            ) { onAllAppsIconClick() }
        }

        isInterComLaunch()

        //set cart count
        setCartCount()

        //chat floating icon
        val customerSupportModules =
            data?.theme?.subscription_add_ons?.customer_support_modules
        // The icon is shown and its click handler attached whenever the flag is 1, even if no
        // module below is active.
        if (customerSupportModules?.chatSetting?.showFloatingChatIcon == 1) {
            ViewUtils.show(mBinding.imgChatFloat)
            customerSupportModules.data?.let { modules ->
                if (modules.isNotEmpty()) {
                    for (item in modules) {
                        // Only the first module with status 1 configures the icon; the break skips
                        // any later active ones.
                        if (item.module_status == 1) {
                            chatFloatValue = AMSFloatingModel()
                            chatFloatValue.imageUrl =
                                "${data?.aws_url}/${data?.user_id}/${data?.app_id}/${data?.aws_directory?.icons?.flaticon}/" +
                                        "${customerSupportModules.chatSetting?.floatingChatIconName}"
                            chatFloatValue.viewBackgroundColor =
                                ColorUtils.getCustomBackgroundColor(customerSupportModules.chatSetting?.floatingChatIconBgColorObject?.app_data)
                            val iconColor =
                                ColorUtils.getCustomBackgroundColor(customerSupportModules.chatSetting?.floatingChatIconColorObject?.app_data)
                            iconColor.colorList?.let { list ->
                                if (list.isNotEmpty()) {
                                    // Only the first colour of the list is used for the icon tint.
                                    chatFloatValue.imageIconColor = list[0]
                                }

                            }

                            // flatIcon is true only for the exact value "black".
                            chatFloatValue.flatIcon =
                                customerSupportModules.chatSetting?.floatingChatIconType == "black"
                            enableChatFloatingIcon(View.VISIBLE)
                            mBinding.imgChatFloat.createFloatIcon(
                                chatFloatValue,
                                2131230987
                            )
                            break
                        }
                    }
                }
            }
            mBinding.imgChatFloat.setOnIconClick(
                mBinding.rootMain, null, this
            ) { onChatIconClick() }
        }

        //network listener
        if (ViewUtils.isEnabled(data?.theme?.app_settings?.general_settings?.enable_offline_mode) && !API.APPETIZE_BUILD) {
            baseNetworkMonitor = NetworkMonitor2(this, networkViewModel)
            displayAllAppsFloatingIcon(mBinding.imgAllApps)
            networkViewModel.networkConnection.observe(this) { isConnected ->
                onNetworkConnectionChanged(isConnected)
            }
            if (ColorUtils.isOfflineModeEnabled(this)) {
                if (!Utils.isOnline(this)) {
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.app_need_internet)
                    ) { message -> onLanguageModelDownloaded(message) }
                }
                // The selection is saved whether or not the device is online at this moment.
                ColorUtils.saveOfflineModeSelection(true, this)
            } else {
                ColorUtils.saveOfflineModeSelection(false, this)
                ColorUtils.setFirstLaunch(false)
                if (!Utils.isOnlineOrOffline(this)) {
                    hideBottomBar()
                    // The error page replaces the content when there is no connection and no
                    // offline copy to fall back on.
                    addFragment(DefaultErrorFragment())
                }
            }
        } else {
            displayAllAppsFloatingIcon(mBinding.imgAllApps)
            ColorUtils.setOfflineMode(false)
            // A stored "false" is kept; any other value, or a missing key, leads to the key being
            // removed.
            if (Prefs.getString(
                    this@HomeActivity,
                    "offline_mode"
                ) != "false"
            ) {
                Prefs.remove(this@HomeActivity, "offline_mode")
            }
            ColorUtils.setFirstLaunch(false)
            if (!Utils.isOnlineOrOffline(this)) {
                hideBottomBar()
                addFragment(DefaultErrorFragment())
            }
        }

        // The callback is created enabled, so back presses always go to activityBackPressed
        // instead of the default handling.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // An Exception thrown while handling back is printed instead of crashing the
                    // activity.
                    try {
                        activityBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        )
    }

}
