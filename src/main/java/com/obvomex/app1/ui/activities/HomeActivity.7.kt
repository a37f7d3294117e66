package com.obvomex.app1.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import com.obvomex.app1.R
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.interfaces.BottomSheetFragmentListenerNew
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.ui.fragments.BottomSheetCommonFragment
import com.obvomex.app1.ui.fragments.CustomChatFragment
import com.obvomex.app1.ui.fragments.CustomWebFragment
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.app1.ui.fragments.MenuFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import unnamed.NetworkMonitor2

class HomeActivity : BaseActivity(), AMSBottomEventListener {
    private var baseNetworkMonitor: NetworkMonitor2? = null
    private var data: DefaultData? = null
    private lateinit var mBinding: ActivityHomeBinding
    private lateinit var networkListener: NetworkListener


    private fun showBottomSheet(sheetType: String,isClicked: (Boolean) -> Unit) {
        val bottomSheetFragment = BottomSheetCommonFragment()
        val args = Bundle()
        args.putString("bottom_sheet_screen",sheetType)
        bottomSheetFragment.arguments = args
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        // The listener is attached right after show(); a positive click passes true, a negative
        // click passes false.
        bottomSheetFragment.setListener(object : BottomSheetFragmentListenerNew {
            override fun onPositiveButtonClick() {
                isClicked(true)
            }

            override fun onNegativeButtonClick() {
                isClicked(false)
            }

        })
    }

    private fun menuHandler(){
        addFragment(MenuFragment(), false)
    }

     fun activityBackPressed() {
        // With no theme data or any value other than 1, the app exits without asking.
        if (data?.theme?.app_settings?.general_settings?.enable_prompt_on_exit == 1) {
            showBottomSheet("exit") {
                if (it) {
                    finishAffinity()
                }
            }
        }else{
            finishAffinity()
        }
     }


     fun addFragment(fragment: Fragment,isRoot:Boolean=false) {
        // Any failure while adding is only printed, and no fragment is shown.
        try {
            mBinding.homeContainer.addSubFragment(fragment,1,isRoot)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    This handler checks the notification url and notification object and opens the respective screen
     */
    private fun setNavigation(item: NotificationHandler) {
        if (item.web_view_url.isNotEmpty()) {
            val bundle = Bundle()
            val fragment: Fragment = CustomWebFragment()
            bundle.putString("url", item.web_view_url)
            fragment.arguments = bundle
            addFragment(fragment)
        } else {
            val bottomPosition = checkCurrentFragmentInBottomForNotification(item.item_type, item)
            // -1 means the notification target is not a bottom bar tab, so a new screen is built
            // instead of switching tabs.
            if (bottomPosition == -1) {
                val fragment = loadNotificationPath(item)
                // The fragment is added only when checkNotificationData returns false.
                if (fragment != null && !checkNotificationData(item)) {
                    addFragment(fragment)
                }
            } else {
                loadFromOtherScreens(bottomPosition)
            }
        }
    }

    fun enableChatFloatingIcon(isVisible:Int) {
        try {
            // Only 0 takes the show path; any other value hides the icon.
            if (isVisible == 0) {
                if (data?.theme?.subscription_add_ons?.customer_support_modules?.data?.isNotEmpty() == true) {
                    // The loop stops at the first active module, so the icon is shown when at
                    // least one module has status 1 and the chat setting allows it.
                    for (module in data?.theme?.subscription_add_ons?.customer_support_modules!!.data.orEmpty()) {
                        if (module.module_status == 1) {
                            if (data?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
                                ViewUtils.show(mBinding.imgChatFloat)
                            }
                            break
                        }
                    }
                }
            } else {
                ViewUtils.gone(mBinding.imgChatFloat)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun disableAllApps(){
        ViewUtils.gone(mBinding.imgAllApps)
    }


    private fun onNetworkLostHandler(activity:HomeActivity){
        // In an APPETIZE_BUILD no error screen is shown and the bottom bar stays visible, but the
        // offline state is still reported.
        if (!API.APPETIZE_BUILD) {
            val errorFragment = DefaultErrorFragment()
            activity.addFragment(errorFragment)
            activity.hideBottomBar()
        }
        activity.appOnline(isOnline = false)
    }

    private fun onNetworkReconnectedHandler(activity:HomeActivity){
        // The chat icon, bottom bar and online state are restored only when the listener invokes
        // this callback.
        activity.networkListener.onMainNetworkConnected(null) {
            activity.onNetworkReconnectedChatAction(activity)
        }

    }
    private fun onNetworkReconnectedChatAction(activity:HomeActivity){
        activity.enableChatFloatingIcon(0)
        activity.showBottomBar()
        activity.appOnline(isOnline = true)

    }
    private fun onAllAppsClick(activity:HomeActivity){
        activity.mBinding.imgAllApps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        activity.handleAppClick()
    }
    private fun onCreateToast(activity: HomeActivity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun onCreateChatClick(activity:HomeActivity){
        val bottomChatFragment = CustomChatFragment()
        activity.addFragment(bottomChatFragment)
    }

    private fun onCreateNetworkStatus(activity: HomeActivity, isOffline: Boolean?){
        if (ColorUtils.isOfflineModeEnabled(activity)){
            if (isOffline != null){
                if (isOffline){
                    activity.mBinding.imgAllApps.let { activity.displayAllAppsFloatingIcon(it) }
                    if (!ColorUtils.isFirstLaunch){
                        AMSLanguageUtils.downloadLanguageStaticModel(activity.getString(R.string.unable_to_connect)) {
                            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }  else {
                    activity.mBinding.imgAllApps.let { activity.displayAllAppsFloatingIcon(it) }
                    AMSLanguageUtils.downloadLanguageStaticModel(activity.getString(R.string.back_online)){
                        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Cleared after every call, so the "unable to connect" toast is suppressed only on the
        // very first status report.
        ColorUtils.isFirstLaunch = false
    }
    private fun setStatusBarColorInsets(view: View, windowInsets: WindowInsetsCompat):WindowInsetsCompat{
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarHeight = systemBarsInsets.top
        // Top padding stays 0 so content draws behind the transparent status bar; the side and
        // bottom system bars still pad the root view.
        view.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right,
            systemBarsInsets.bottom)

        ColorUtils.navigationHeight = systemBarsInsets.bottom
        // A zero top inset falls back to 140 px, so views that read ColorUtils.statusHeight always
        // get a non-zero offset.
        ColorUtils.statusHeight = if (statusBarHeight == 0) 140 else statusBarHeight
        // Consuming the insets stops them from reaching child views, so the padding set here is
        // the only inset handling below rootMain.
        return WindowInsetsCompat.CONSUMED
    }
    private fun setStatusColorHeight(activity: AppCompatActivity) {
        try {
            val statusHeightID =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusHeight = activity.resources.getDimensionPixelSize(statusHeightID)

            // getIdentifier returns 0 when the dimen is absent; getDimensionPixelSize(0) then
            // throws, and the catch leaves statusHeight unchanged.
            statusHeight = if (statusHeight == 0) 140 else statusHeight

            ColorUtils.statusHeight = statusHeight
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    private fun setStatusBarColor() {
        // Check if the theme is in dark mode

        if (ColorUtils.colorMode == AMSColorUtils.ColorMode.DARK) {
            // Lay the content out behind the system bars
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
           getStatusColor()
        }

        // The transparent status bar and setDecorFitsSystemWindows(false) draw content edge to
        // edge; the insets listener below supplies the padding.
        window.statusBarColor = Color.TRANSPARENT

        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsets = Rect()
        val decorView = window.decorView

        decorView.getWindowVisibleDisplayFrame(windowInsets)
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.rootMain) { view, windowInsets ->

            setStatusBarColorInsets(view,windowInsets)

        }
    }

    fun getStatusColor(){
        if (ColorUtils.colorMode != AMSColorUtils.ColorMode.DARK) {
            val textColor = ColorUtils.titleBarColor

            if (data == null){
                // data is loaded here if still null, so later reads in this activity, such as the
                // exit prompt check, see it.
                data = ApiData.getInstance().getDefaultData(this)
            }

            changeStatusIcon(ColorUtils.getStatusColor(textColor))
        }
    }

    fun changeStatusIcon(isDark:Boolean) {
        if (isDark){
            // Plain assignment replaces every earlier flag, which clears
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and gives light status icons; the other branch ORs
            // the flag in and keeps existing flags.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }else{
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

    }

    fun changeNetworkStatus(isEnabled: Boolean){
        CommonUtils.showLogsError("-------------set network status called----------------")
        var offlineStatus = isEnabled
        // A device that is online always overrides the requested offline mode, so no monitor is
        // created.
        if (com.obvomex.app1.utililty.Utils.isOnline(this)){
            offlineStatus = false
        }

        if (offlineStatus){
            baseNetworkMonitor = NetworkMonitor2(this, networkViewModel)
            networkViewModel.changestatus(true)
        }else{
            baseNetworkMonitor = null
        }
        // The error screen appears only when the device is offline, offline mode is off and this
        // is not an APPETIZE_BUILD.
        if (!com.obvomex.app1.utililty.Utils.isOnline(this) && !offlineStatus && !API.APPETIZE_BUILD) {
            hideBottomBar()
            val errorFragment = DefaultErrorFragment()
            addFragment(errorFragment)
        }

    }

    fun hideBottomBar() {
        mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
    }
}
