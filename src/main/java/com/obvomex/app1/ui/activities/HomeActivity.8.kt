package com.obvomex.app1.ui.activities

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.ui.fragments.CustomChatFragment
import com.obvomex.app1.ui.fragments.CustomWebFragment
import com.obvomex.app1.ui.fragments.HomeFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Bottom-bar view ids double as tab positions: v.id is passed straight to loadFragment and the
 * container lookups, and is stored in mBottomBarPosition.
 */
class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private var currentFragment: Fragment? = null

    private var mBottomBarPosition: Int = 0

    private var isHomeFragmentWebviewEnabled = false
    private lateinit var homeWebViewFragment: CustomWebFragment
    private var previousBottomBarPostition: Int = 0


    private var data: DefaultData? = null

    private lateinit var mBinding: ActivityHomeBinding

    fun isHomeHeaderEnabled(): Boolean {

        // A missing header flag means the header is shown. Once set, only the value 1 enables it,
        // so 0 or 2 both hide it.
        return if (data?.theme?.dashboard_screen?.is_enable_header != null) {
            data?.theme?.dashboard_screen?.is_enable_header != null && data?.theme?.dashboard_screen?.is_enable_header == 1
        } else true
    }

    fun isMenuEnabled(): Boolean {
        // A missing menu setting leaves the menu enabled.
        return data?.theme?.app_settings?.menu?.enable_menu?.let { ViewUtils.isEnabled(it) } ?: true
    }

    /**
     * Sets the flag and the fragment together. The flag guards every later use of the lateinit
     * homeWebViewFragment, so it must never become true without the fragment being assigned.
     */
    fun isHomeWebviewEnabled(fragment: CustomWebFragment) {
        isHomeFragmentWebviewEnabled = true
        homeWebViewFragment = fragment
    }

       fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            if (leftButton == AMSTitleBar.LeftButtonType.BACK) {
                removeSubFragment(fragment)
            } else if (leftButton == AMSTitleBar.LeftButtonType.MENU) {
                // A result of -1 means "main_menu" is not a bottom-bar tab, so the standalone menu
                // opens. Otherwise the menu's tab is selected.
                val position = checkCurrentFragmentInBottom("main_menu")
                if (position == -1) {
                    menuHandler()
                } else loadFromOtherScreens(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideChatIcon() {
        ViewUtils.gone(mBinding.imgChatFloat)
    }

    fun loadPreviousFragment() {
        val viewFragment = currentFragment
        // Only leaving the chat screen restores the tab that was active before it. Any other
        // fragment leaves the bar unchanged.
        if (viewFragment is CustomChatFragment) {
            mBinding.amsBottomBar.updateButtonUI(previousBottomBarPostition)
            loadFragment(previousBottomBarPostition)
            mBottomBarPosition = previousBottomBarPostition
            currentFragment = mBinding.homeContainer.getCurrentFragment(mBottomBarPosition)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onBottomBarClick(v: View) {
        try {
            // Compared against v.id to tell a tap on a new tab from a repeat tap on the current
            // one.
            previousBottomBarPostition = mBottomBarPosition
            if (previousBottomBarPostition != (v.id)) {
                loadFragment(v.id)
                currentFragment = mBinding.homeContainer.getCurrentFragment(v.id)

                val activeFragment = mBinding.homeContainer.getTopChildFragment(v.id)
                val viewFragment = currentFragment
                // The floating chat icon is hidden when chat is the tab's root or its top child
                // fragment, so it never appears over the chat itself.
                if (viewFragment is CustomChatFragment) {
                    viewFragment.onRefreshClick()
                    enableChatFloatingIcon(View.GONE)
                } else if (activeFragment is CustomChatFragment) {
                    enableChatFloatingIcon(View.GONE)
                } else {
                    enableChatFloatingIcon(View.VISIBLE)
                }
            } else {
                // A repeat tap on the current tab drops its sub-screens and refreshes the root web
                // page, or the home web view when one was registered.
                loadFragment(v.id)
                mBinding.homeContainer.removeAllSubViewFragment(v.id)
                currentFragment = mBinding.homeContainer.getCurrentFragment(v.id)
                if (currentFragment != null) {
                    val viewFragment = currentFragment
                    if (viewFragment is CustomWebFragment) {
                        viewFragment.onRefreshClicked()
                    } else if (viewFragment is HomeFragment) {
                        if (isHomeFragmentWebviewEnabled) {
                            homeWebViewFragment.onRefreshClicked()
                        }
                    } else if (viewFragment is CustomChatFragment) {
                        enableChatFloatingIcon(View.GONE)
                    } else {
                        enableChatFloatingIcon(View.VISIBLE)
                    }
                }
            }
            previousBottomBarPostition = mBottomBarPosition
            mBottomBarPosition = v.id
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pops the tab back to its root and scrolls it to the top. Returns false in all cases.
     */
    override fun onBottomBarDoubleClick(v: View): Boolean {
        try {
            ViewUtils.printLog(this, "On Double Click");
            loadFragment(v.id)
            mBinding.homeContainer.removeAllSubViewFragment(v.id)
            val fragment: Fragment? = mBinding.homeContainer.getCurrentFragment(v.id)
            SentryLogcatAdapter.e("frag1", fragment.toString())
            if (fragment is Scrollable) {
                val scrollableFragment = fragment as Scrollable
                scrollableFragment.scrollToTop()
            }
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        return false
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStatusBarColor()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor()
        }


        val daySaved = Prefs.getString(this@HomeActivity, "api_theme")

        // Only the "follow system" theme reacts to night-mode changes. If the new system mode
        // contradicts the current colour mode, that mode is reset and AnimationActivity is started
        // to redraw with the new colours.
        if (daySaved == AMSColorUtils.ColorMode.DEFAULT.statusString) {
            val currentNightMode: Int = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when {
                currentNightMode != Configuration.UI_MODE_NIGHT_NO -> {
                    CommonUtils.showLogsError("---- Dark------ Configuration change ")
                    if (ColorUtils.getColorMode() == AMSColorUtils.ColorMode.LIGHT) {
                        ColorUtils.updateColorMode(AMSColorUtils.ColorMode.DEFAULT, this@HomeActivity)
                        val intent = Intent(this@HomeActivity, AnimationActivity::class.java)
                        startActivity(intent)

                    }
                }
                currentNightMode == Configuration.UI_MODE_NIGHT_NO -> {
                    // LIGHT MODE
                    CommonUtils.showLogsError("---- Light------ Configuration change ")
                    if (ColorUtils.getColorMode() == AMSColorUtils.ColorMode.DARK) {
                        ColorUtils.updateColorMode(AMSColorUtils.ColorMode.DEFAULT, this@HomeActivity)
                        val intent = Intent(this@HomeActivity, AnimationActivity::class.java)
                        startActivity(intent)
                    }

                }
            }

        }
    }
}
