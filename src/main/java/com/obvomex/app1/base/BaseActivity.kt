/*
 * Base class for screens: it loads a stored admin token, logs lifecycle events to Sentry, watches
 * connectivity while started, and can reset the app to the sign-in screen. Between onStart and
 * onStop a network callback is registered, and its events reach the subclass hooks
 * onNetworkReconnected and onNetworkLost unless offline mode is on. setLanguage picks a language
 * code from preferences and the language list, saves it, then applies the locale and layout
 * direction to the window. setAllApps builds a floating button whose tap runs handleAppClick, and
 * displayAllAppsFloatingIcon decides whether it shows.
 */
package com.obvomex.app1.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred

import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.interfaces.FacebookListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.customerLanguage.CustomerLanguageModel
import com.obvomex.app1.ui.activities.AuthActivity
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.NetworkMonitor
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils

import io.sentry.android.core.SentryLogcatAdapter

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
abstract class BaseActivity : AppCompatActivity(), NetworkMonitor.OnNetworkStatusChangeListener {

    private lateinit var networkMonitor: NetworkMonitor
    private lateinit var connectivityManager: ConnectivityManager

    private var listener: FacebookListener? = null

    /**
     * Empty means no token. onCreate fills it from encrypted preferences, and
     * displayAllAppsFloatingIcon hides the floating icon while it is empty.
     */
    var adminToken: String = ""

    /**
     * Removes login, cart, multisite, dashboard and language keys, but keeps default_data, which
     * setLanguage needs in order to do anything.
     */
    fun clearAllKeys() {
        Prefs.remove(this, "isLoggedIn")
        Prefs.remove(this, "login_data")
        Prefs.remove(this, "user_profile_data")
        Prefs.remove(this, "cart_products")
        Prefs.remove(this, "recently_viewed_products")
        Prefs.remove(this, "local")
        Prefs.remove(this, "language")

        Prefs.remove(this, "multiSite")
        Prefs.remove(this, "multisite_selected")
        Prefs.remove(this, "selected_language_code")
        Prefs.remove(this, "selected_language_name")
        Prefs.remove(this, "dashboard_data")
    }

    fun displayAllAppsFloatingIcon(imgAllApps: AMSFloatingView) {
        // The icon shows only when all four hold: demo build, not the Appetize build, online, and
        // a non-empty admin token.
        ViewUtils.visibleOnlyIf(imgAllApps, API.IS_DEMO && !API.APPETIZE_BUILD && Utils.isOnline(this) && adminToken.isNotEmpty())
    }

    /**
     * The reset runs only when online. Table clearing runs in background coroutines, and the
     * sign-in screen opens without waiting for them. clearAllKeys must come before
     * setLanguage("en"): with selected_language_name removed, "en" is looked up in the language
     * list instead of the old saved name being reused.
     */
    fun handleAppClick() {
        if (Utils.isOnline(this)) {

            if (ColorUtils.isOfflineMode()) {
                // Room's clearAllTables may not run on the main thread, hence the IO dispatcher.
                CoroutineScope(Dispatchers.IO).launch {
                    AppDatabase.getDatabase(this@BaseActivity).clearAllTables()
                }
            }

            // clear language table
            CoroutineScope(Dispatchers.IO).launch {
                // Failures are only printed, so the reset goes on.
                try {
                    AMSLanguageUtils.clearLanguageTable()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            Utils.isFromMultiSite = false
            clearAllKeys()
            setLanguage("en")
            val intent = Intent(this, AuthActivity::class.java)
            val bundle = Bundle().apply {
                putBoolean("from_app_launch", false)
            }
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            // When offline, nothing is reset; the not-connected text goes through
            // AMSLanguageUtils.downloadLanguageStaticModel, and its callback shows the result as a
            // short toast.
            AMSLanguageUtils.downloadLanguageStaticModel(
                getString(R.string.network_not_connected),
                { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(adminToken.isEmpty()){
            val app = application as BaseApplication
            val encryptedPrefs = app.encryptedSharedPrefs
            adminToken = encryptedPrefs.getString("admin_token", "") ?: ""
        }

    }




    override fun onResume() {
        super.onResume()
        SentryLogcatAdapter.e(javaClass.name, "RESUMED")
    }

    override fun onPause() {
        super.onPause()
        SentryLogcatAdapter.e(javaClass.name, "PAUSED")
    }

    override fun onStart() {
        super.onStart()
        SentryLogcatAdapter.e(javaClass.name, "STARTED")
        // A new monitor is created and registered on every start, and onStop unregisters that same
        // object, so registrations stay paired.
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkMonitor = NetworkMonitor(this)
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(networkRequest, networkMonitor)
    }

    override fun onStop() {
        super.onStop()
        SentryLogcatAdapter.e(javaClass.name, "STOPPED")
        connectivityManager.unregisterNetworkCallback(networkMonitor)
    }

    /**
     * In offline mode both connectivity events are ignored.
     */
    override fun onNetworkAvailable() {
        if (!ColorUtils.isOfflineMode()) {
            onNetworkReconnected()
        }
    }

    override fun onNetworkDisconnected() {
        if (!ColorUtils.isOfflineMode()) {
            onNetworkLost()
        }
    }

    abstract fun onNetworkReconnected()

    abstract fun onNetworkLost()

    override fun onDestroy() {
        super.onDestroy()
        SentryLogcatAdapter.e(javaClass.name, "DESTROYED")
    }

    /**
     * Example: language "0" with a default language of "fr_FR" gives selLng "fr". With no saved
     * name, the first entry whose systemCode or code prefix equals "fr" (case ignored) wins, so
     * "fr_FR" becomes "fr". With no match, it falls back to "en" and "English (UK)". When a name
     * is saved, the language argument is ignored and that name's code is used.
     */
    fun setLanguage(language: String) {
        val languages = Utils.getAllLanguages()
        var prefLng = Prefs.getString(this, "selected_language_name")
        var selLng = language

        val defData = Prefs.getString(this, "default_data")
        if (defData.isNotEmpty()) {
            val defaultLanguage = ApiData.getInstance().getDefaultData(this)
            if (language.isEmpty() || language == "0") {
                selLng = defaultLanguage?.language.toString().split("_").first()
            }
        } else {
            // Without default_data, nothing is saved and the locale stays as it is.
            return
        }
        var code: String
        if (prefLng.isEmpty()) {
            val storeLangList = arrayListOf<CustomerLanguageModel>()
            languages.map {
                if (it.systemCode.split("_").first()
                        .equals(selLng, true) || it.code.split("_").first()
                        .equals(selLng, true)
                )
                    storeLangList.add(it)
            }
            if (storeLangList.isNotEmpty()) {
                code = storeLangList[0].systemCode
                // Strips the region. The underscore is checked first, so "pt_BR" and "pt-BR" both
                // become "pt".
                if (code.contains("_")) {
                    code = code.split("_").first()
                } else if (code.contains("-")) {
                    code = code.split("-").first()
                }
                Prefs.saveString(this, "language", storeLangList[0].name)
            } else {
                 code = "en"
                Prefs.saveString(this, "language", "English (UK)")
            }
        } else {
            // Falls back to "en" when the saved name is not in the language list.
            code = languages.firstOrNull { it.name == prefLng }?.systemCode ?: "en"
            if (code.contains("_")) {
                code = code.split("_").first()
            } else if (code.contains("-")) {
                code = code.split("-").first()
            }
            Prefs.saveString(this, "language", prefLng)
        }
        // "local" always ends up holding the bare code chosen above.
        Prefs.saveString(this, "local", code)

        val locale = Locale(code)
        val resources = resources
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        Locale.setDefault(locale)
        val configuration: Configuration = resources.configuration
        // The layout direction comes from the locale, for example RTL for "ar". The window decor
        // view is set to match, and ColorUtils is told whether the layout is RTL.
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, displayMetrics)
        // Manually set the app's layout direction
        if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
             // Set layout direction to right-to-left (RTL)
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            ColorUtils.updateLanguage(true)

        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            ColorUtils.updateLanguage(false)
        }
    }

    fun setAllApps(allAps: AMSFloatingView, clParent: View) {
        val floatingModel = AMSFloatingModel()
        floatingModel.viewBackgroundColor =
            ColorUtils.getCustomColorString("#3064F9", "0.8")
        allAps.createFloatIcon(floatingModel, R.drawable.ic_view_grid)
        // A tap gives a long-press haptic and then runs the full reset in handleAppClick.
        allAps.setOnIconClick(
            clParent, null, this,
            {
                allAps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                handleAppClick()
            }
        )
        // Visibility is changed only when internet is available; offline, the icon keeps whatever
        // visibility it had.
        if (CommonUtils.checkForInternet(this)) {
            if (API.IS_DEMO) ViewUtils.show(allAps) else ViewUtils.gone(allAps)
        }
    }

}
