/*
 * Starts the sign-in flow by reading the stored admin token from encrypted preferences and passing
 * it to API. It then shows GettingStartedFragment when the token is empty, or MyAppsFragment
 * otherwise. In demo mode a floating icon either refreshes the apps list or calls handleAppClick,
 * depending on which fragment was added last. Each onResume makes the window edge-to-edge and
 * reports the status-bar height to ColorUtils, and onDestroy stops LoginService if it is running.
 */
package com.obvomex.app1.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityAuthBinding
import com.obvomex.app1.network.API
import com.obvomex.app1.services.LoginService
import com.obvomex.app1.ui.fragments.GettingStartedFragment
import com.obvomex.app1.ui.fragments.MyAppsFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel

class AuthActivity : BaseActivity() {
    private lateinit var mBinding: ActivityAuthBinding
    /**
     * Holds the last fragment passed to addFragment and is read by the floating icon's click
     * handler; it is not updated when the back stack pops.
     */
    private var currentFragment: Fragment? = null
    private lateinit var parent: ConstraintLayout

    private fun setStatusBarColor() {
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // Pads the sides and bottom by the system bar insets but keeps the top at 0, so content
        // sits under the transparent status bar; returning CONSUMED stops the insets from reaching
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(parent) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val statusBar = systemBars.top
            v.updatePadding(
                left = systemBars.left,
                top = 0,
                right = systemBars.right,
                bottom = systemBars.bottom,
            )
            ColorUtils.setStatusHeight(statusBar)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_auth)
        val app = application as BaseApplication
        val encryptedSharedPrefs = app.encryptedSharedPrefs
        val admin_token =
            encryptedSharedPrefs.getString("admin_token", "") ?: ""
        API.setAMSAdminToken(admin_token)
        parent = mBinding.clParent
        if (admin_token.isEmpty()) {
            addFragment(GettingStartedFragment())
        } else {
            addFragment(MyAppsFragment())
        }
        val amsFloatingModel = AMSFloatingModel()
        amsFloatingModel.setViewBackgroundColor(ColorUtils.getCustomColorString("#3064F9", "0.8"))
        if (API.IS_DEMO) {
            mBinding.imgAllApps.createFloatIcon(amsFloatingModel, R.drawable.ic_view_all_apps)
            // Refreshes in place when MyAppsFragment is the current fragment, and otherwise hands
            // the click to handleAppClick.
            mBinding.imgAllApps.setOnIconClick(mBinding.clParent, null, this, {
                if (currentFragment is MyAppsFragment) {
                    (currentFragment as MyAppsFragment).refreshApps()
                } else {
                    handleAppClick()
                }
            })
        }
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Uses add rather than replace, so earlier fragments stay in flContainer underneath; each call
     * pushes a back-stack entry that Back can pop.
     */
    fun addFragment(fragment: Fragment) {
        currentFragment = fragment
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.flContainer, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun displayAllApps() {
        // When offline, the icon's visibility is left as it was; when online, it shows only in
        // demo mode.
        if (Utils.isOnline(this)) {
            ViewUtils.visibleOnlyIf(mBinding.imgAllApps, API.IS_DEMO)
        }
    }

    fun hideAllApps() {
        mBinding.imgAllApps.visibility = View.GONE
    }

    override fun onNetworkReconnected() {

    }

    override fun onNetworkLost() {

    }

    override fun onDestroy() {
        val service = Intent(this, LoginService::class.java)
        // Stops LoginService only if the name lookup below finds it running, before the activity
        // is torn down.
        if (isMyServiceRunning(LoginService::class.java)) {
            stopService(service)
        }
        super.onDestroy()
    }

    fun startService() {
        val service = Intent(this, LoginService::class.java)
        // Android expects a service started this way to call startForeground soon after, or the
        // system stops it.
        startForegroundService(service)
    }

    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches by fully qualified class name against every running service the ActivityManager
        // reports.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        setStatusBarColor()
    }
}
