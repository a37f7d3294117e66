package com.obvomex.app1.ui.activities

import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.Fragment

import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.models.defaultData.CustomProMenus
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.ui.fragments.CustomWebFragment
import com.obvomex.app1.ui.fragments.MyOrdersFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.CommonUtils

// Home screen activity. It handles bottom bar and side menu navigation, the network
// callbacks, permission results, and the chat and first-screen display.
class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private var isFirstDefault = false
    var defaultSelection: Int? = null
    private var cartItemPosition: Int = 0
    private lateinit var mBinding: ActivityHomeBinding
    private val listOfFragments: ArrayList<Fragment> = arrayListOf()
    private var data: DefaultData? = null
    private var networkListener: NetworkListener? = null
    private var currentFragment: Fragment? = null
    private var moreFragment = mutableListOf<Fragment>()

    /**
     * On the first start, a default side-menu screen may replace a selection of -1. Afterwards the
     * selection is kept within the bottom bar's range of 0 to 4.
     */
    override fun onStart() {
        super.onStart()
        data?.theme?.app_settings?.menu?.default_menu?.let {
            // This runs only while the first-default flag is still set, so the default side-menu
            // screen is loaded at most once.
            if (defaultSelection == -1 && isFirstDefault) {
                isFirstDefault = false
                val findMatchedScreen = loadSideMenuScreen(it, true)
                if (findMatchedScreen != null) {
                    // The loaded default screen is shown over tab 0, so both the selection and the
                    // bar highlight point there.
                    defaultSelection = 0
                    mBinding.amsBottomBar.updateButtonUI(0)
                    addFragment(findMatchedScreen)
                }
            }
        }
        // Selections of 5 or more become 4 (7 becomes 4, for example). A remaining -1 falls back
        // to tab 0.
        if (defaultSelection == null || defaultSelection != -1) {
            if (defaultSelection!! >= 5) {
                defaultSelection = 4
                mBinding.amsBottomBar.updateButtonUI(4)
            }
        } else {
            defaultSelection = 0
            mBinding.amsBottomBar.updateButtonUI(0)
        }
        // Both flags are cleared so later restarts never reload the default screen.
        isFirstDefault = false
        ColorUtils.firstDefault = false
    }


    private var mBottomBarPosition: Int = 0

    //bottom navigation view


    private val bottomMenuItems: List<AMSBottomMenuList> = mutableListOf()

    fun showBottomBar() {
        val bottomMenu = data?.theme?.app_settings?.app_bottom_menu
        // The bar shows only when the menu is enabled and at least one item exists.
        val isBottomMenuEnabled = bottomMenu?.let { ViewUtils.isEnabled(it.enable_bottom_menu) }
        if (isBottomMenuEnabled!!) {
            if (bottomMenuItems.size > 0) {
                mBinding.amsBottomBar.setBottomBarVisibility(View.VISIBLE)
            } else {
                mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
            }
        } else {
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        }
    }


    fun showChatIcon() {
        var showChatIcon = false
        // Chat needs at least one module with status 1. The floating icon also requires
        // showFloatingChatIcon to equal 1.
        if (!data?.theme?.subscription_add_ons?.customer_support_modules?.data.isNullOrEmpty()) {
            for (customerModule in data?.theme?.subscription_add_ons?.customer_support_modules?.data!!) {
                if (customerModule.module_status == 1) {
                    showChatIcon = true
                }
            }
            if (!showChatIcon) {
                return
            }

            data?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.let {
                if (it.showFloatingChatIcon.equals(1)) {
                    ViewUtils.show(mBinding.imgChatFloat)
                }
            }
        } else {
            return
        }
    }


    override fun onErrorReceived(msg: String) {
        ViewUtils.printLog("BottomBar", msg)
    }

    fun onSideMenuLoad(customProMenu: CustomProMenus) {
        val findCurrentPos =
            checkCurrentFragmentInBottom(customProMenu.item_type, customProMenu)

        ViewUtils.printLog(this,"position of item is ------------$findCurrentPos")

        // -1 means the item is not a bottom-bar tab, so its screen is stacked. Otherwise the
        // existing tab is selected instead of adding a duplicate.
        if (findCurrentPos == -1) {
            try {
                val findMatchedScreen = loadSideMenuScreen(customProMenu)
                if (findMatchedScreen != null) {
                    addFragment(findMatchedScreen)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            loadFromOtherScreens(findCurrentPos)
        }
    }


    fun setCartCount() {
        val cartCount = getCartCount()
        // The badge text is always updated, but the badge is hidden when the count is zero.
        if (cartCount == 0) {
            mBinding.amsBottomBar.setIconBadgetCount(
                cartCount.toString(),
                cartItemPosition, View.GONE
            )
        } else mBinding.amsBottomBar.setIconBadgetCount(
            cartCount.toString(),
            cartItemPosition, View.VISIBLE
        )

    }


    fun registerNetworkListener(listener: NetworkListener) {
        networkListener = listener
    }

    override fun onNetworkReconnected() {
        networkListener?.let {
            // The listener always runs on the main thread, whichever thread reports the reconnect.
            runOnUiThread {
                it.onNetworkReconnected()
            }
        }

    }

    override fun onNetworkLost() {
        if (!ColorUtils.isOfflineMode) {
            runOnUiThread {
            }
        }
    }

    override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {
        super.onMoreFragmentClick(item, position)
        // Positions outside moreFragment are ignored.
        if (moreFragment.size > position) {
            addFragment(moreFragment[position])
        }
    }

    override fun onResume() {
        super.onResume()
        displayAllAppsFloatingIcon(mBinding.imgAllApps)
        // Locally kept billing and shipping data is dropped on every resume.
        Prefs.remove(this, "local_billing_data")
        Prefs.remove(this, "local_shipping_data")
        if (Utils.isFromNotification) {
            setNavigation(Utils.notificationData)
            // The flag is reset after navigating, so the next resume does not repeat the
            // notification navigation.
            Utils.isFromNotification = false
        }
    }

    fun showCustomView() {

    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // push notification permission request
            111 -> {
                // An empty result array, such as from a cancelled request, counts as not granted.
                API.pushNotificationActivated = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
            // location permission request from a web screen
            54 -> {
                ViewUtils.printLog(this,"Geo Location 54")
                try {
                    // The location result is forwarded only to a current CustomWebFragment and is
                    // ignored otherwise.
                    when (currentFragment) {
                        is CustomWebFragment -> {
                            (currentFragment as CustomWebFragment).locationCallback(
                                requestCode, permissions, grantResults
                            )
                        }
                        else -> {
                            return
                        }
                    }
                } catch (ex: Exception) {
                    CommonUtils.showException(ex)

                }

            }
        }


    }

    fun onLogoutSuccess() {
        // Every held web fragment clears its cookies, not only the visible one.
        listOfFragments.forEach { fragment ->
            if (fragment is CustomWebFragment) {
                fragment.clearCookiesAndRefresh()
            }
        }
    }

    fun removeSubFragment(fragment: Fragment) {
        try {
            mBinding.homeContainer.removeSubFragment(fragment)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun showFirstOrderScreen() {
        showBottomBar()
        try {
            // The current tab's stacked screens are cleared first, then tab 0 is selected, then
            // the orders screen is pushed on top of it.
            mBinding.homeContainer.removeAllSubViewFragment(mBottomBarPosition)
            loadFromOtherScreens(0)
            addFragment(MyOrdersFragment())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun showFirstScreen() {
        showBottomBar()
        try {
            mBinding.homeContainer.removeAllSubViewFragment(mBottomBarPosition)
            loadFromOtherScreens(0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


}
