/*
 * Runs the app's single-activity shell. On creation it applies launch-intent overrides, sets up
 * crash reporting and picks API base URLs for the current environment and product type. It then
 * either blocks rooted devices with a bottom sheet that closes the app, or adds the splash
 * fragment. The order of steps in onCreate matters: appetize() can rewrite API's environment and
 * product type before setSentryEnv() and setUrl() read them, and deep-link handling can finish the
 * activity before the splash fragment is added. Other code drives the screen through public
 * methods for fragments, the progress overlay, the floating icon, a Compose download screen,
 * locale and network callbacks. Most state lives in shared singletons such as API, ApiInventory,
 * Utils and ColorUtils rather than in the activity.
 */
package com.obvomex.app1.ui.activities

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiInventory
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.app1.ui.fragments.SplashFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.EncryptedSharedPrefs
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSRootChecker
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.delay
import java.util.Locale

/**
 * Each lateinit view below is bound in onCreate, so calling any public helper that touches one
 * before onCreate has run throws UninitializedPropertyAccessException.
 */
class MainActivity : BaseActivity() {

    /**
     * Evaluated once when the activity object is constructed, so it uses the APPETIZE_BUILD value
     * from before appetize() runs in onCreate; a launch intent that turns APPETIZE_BUILD on does
     * not disable the root check for this instance.
     */
    private val isRootChecker = !API.APPETIZE_BUILD
    /**
     * Set by handleDeepLink once a deep link carrying an access token has been handed off;
     * onCreate then skips adding the splash fragment because the activity is already finishing.
     */
    private var isDeepLinkedHandled: Boolean = false
    lateinit var mImagesGroup: Group
    private lateinit var clParent: ConstraintLayout
    lateinit var composeView:ComposeView
    /**
     * Only set through registerNetworkListener; onNetworkReconnected checks isInitialized so
     * reconnects before any registration are ignored.
     */
    private lateinit var networkListener: NetworkListener
    private lateinit var progressbar: RelativeLayout
    private lateinit var allAps: AMSFloatingView
    /**
     * Hides the floating all-apps icon; allAps is bound in onCreate, so this must not be called
     * before then.
     */
    fun disableAllApps(){
        ViewUtils.gone(allAps)
    }

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setSentryEnv so that an environment or product type passed in the launch
        // intent is what crash reporting and setUrl see.
        appetize()
        setSentryEnv()
        // On API 31 and above the splash screen compat API is installed here; on older versions
        // neither the custom splash theme nor the compat splash is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The custom splash theme is applied before the splash screen is installed
            setTheme(R.style.splashscreen_theme_custom)
            installSplashScreen()
        }
        // handleDeepLink runs after the layout is set but before views are looked up, and it may
        // call finish(); onCreate still continues to the end in that case.
        setContentView(R.layout.activity_main)

        handleDeepLink(intent)
        AMSColorUtils.updateColorMode(ColorUtils.getColorMode(this))

        // Views
        mImagesGroup = findViewById(R.id.mImagesGroup)
        clParent = findViewById(R.id.clBase)
        composeView = findViewById(R.id.downloadComposeView)
        progressbar = findViewById(R.id.progressBar)

        // Status Bar color according to Primary Color
        setStatusBarColor()

        // A rooted device (when the check is enabled) gets the blocking sheet and no splash
        // fragment; otherwise the splash is added unless a deep link already redirected to
        // AuthActivity.
        if (isRootChecker && AMSRootChecker.isDeviceRooted(this@MainActivity)) {
            showBottomSheet()
        } else if (!isDeepLinkedHandled) {
            val fMgr = supportFragmentManager
            val fTr = fMgr.beginTransaction()
            fTr.add(R.id.fragment_container, SplashFragment())
            fTr.commit()
        }
        // The extras below come from a tapped push notification; each missing key becomes an empty
        // string rather than null in the NotificationHandler.
        ColorUtils.isFirstDefault = true
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("item_title")) {
            val notificationHandler = NotificationHandler()
            notificationHandler.item_title = bundle.getString("item_title") ?: ""
            notificationHandler.item_id = bundle.getString("item_id") ?: ""
            notificationHandler.slug = bundle.getString("slug") ?: ""
            notificationHandler.item_type = bundle.getString("item_type") ?: ""
            notificationHandler.web_view_url = bundle.getString("web_view_url") ?: ""
            notificationHandler.post_type = bundle.getString("post_type") ?: ""
            notificationHandler.rest_base = bundle.getString("rest_base") ?: ""
            val value = bundle.containsKey("item_title") or bundle.containsKey("item_id") or
                    bundle.containsKey("slug") or bundle.containsKey("item_type") or
                    bundle.containsKey("web_view_url") or bundle.containsKey("post_type") or
                    bundle.containsKey("rest_base")
            if (value) {
                Utils.isFromNotification = true
                Utils.notificationData = notificationHandler
            }
        } else {
            // Without notification extras the notification flag is cleared, except when
            // Utils.isFromMultiSite is set, in which case the earlier notification state is left
            // untouched.
            if (Utils.isFromMultiSite) {
                SentryLogcatAdapter.e("IsFromMultiSite", "do not do anything------------>")
            } else {
                Utils.isFromNotification = false
            }
        }
        // The floating icon starts hidden; displayAllApps later decides whether to show it, and a
        // tap gives haptic feedback before handleAppClick runs.
        allAps = findViewById(R.id.mImageAllApps)
        allAps.visibility = View.GONE
        val multiPluginIconModel = AMSFloatingModel()
        multiPluginIconModel.viewBackgroundColor = ColorUtils.getCustomColorString("#3064F9", "0.8")
        allAps.createFloatIcon(multiPluginIconModel, R.drawable.all_apps)
        allAps.setOnIconClick(clParent, null, this) {
            allAps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            handleAppClick()
        }


        // Default client credentials are written only when both stored values are empty or "0"; if
        // either one holds a real value, neither is overwritten.
        var defClientToken = Prefs.getString(this@MainActivity, "def_client_id")
        var defClientSecret = Prefs.getString(this@MainActivity, "def_client_secret")
        if ((defClientToken == "" || defClientToken == "0") && (defClientSecret == "" || defClientSecret == "0"))
        {
            // Here set AMSClientID and AMSClientSecret
            Prefs.saveString(this@MainActivity, "def_client_id", API.AMS_CLIENT_ID)
            Prefs.saveString(this@MainActivity,  "def_client_secret", API.AMS_CLIENT_SECRET)

        }
    }

    /**
     * Reads optional overrides from the launch intent. If the "AmsClientID" extra is present, the
     * method returns without calling setUrl with the defaults. The overrides are applied only when
     * both id and secret are non-empty, so a present but empty id leaves every URL unset here.
     */
    private fun appetize(){
        try {
            if (intent != null) {
                val bundle = intent.extras

                // Without the override key, or with no extras at all, the URLs are set for the
                // current API.AMS_ENVIRONMENT; any exception, including the one setUrl throws for
                // an unsupported product type, is caught and ignored.
                bundle?.let {
                    if (it.containsKey("AmsClientID")) {
                        val amsClientID = intent.getStringExtra("AmsClientID")
                        val amsClientSecret = intent.getStringExtra("AmsClientSecret")
                        var env = intent.getStringExtra("AMSEnvironment")
                        var appType = intent.getStringExtra("AMSProductType")

                        // A missing environment or product type extra falls back to the values API
                        // already holds, so only the client id and secret are required to apply
                        // the override.
                        if (env == null)
                            env = API.AMS_ENVIRONMENT

                        if (appType == null)
                            appType = API.appProductType


                        if (!amsClientID.isNullOrEmpty() && !amsClientSecret.isNullOrEmpty()) {
                            Utils.changeAppSettings(this@MainActivity, clientId = amsClientID , clientSecret = amsClientSecret, appName = "")
                            API.AMS_ENVIRONMENT = env;
                            API.appProductType = appType
                            API.APPETIZE_BUILD = true
                            setUrl(env)
                        }
                        return
                    }
                }
                setUrl(API.AMS_ENVIRONMENT)
            }

        }catch (e: Exception){

        }
    }

    /**
     * With a running instance reused for a new intent, only the deep link is processed;
     * notification extras and root checks in onCreate are not repeated.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * Acts only on URIs whose scheme matches the deep_link_scheme resource and that carry an
     * access_token query parameter. The token is kept in API, in encrypted preferences and in the
     * AuthActivity extras, and then this activity is finished.
     */
    private fun handleDeepLink(intent: Intent?) {
        val data = intent?.data

        if (data != null && data.scheme == getString(R.string.deep_link_scheme)) {
            val login = data.getQueryParameter("access_token")
            // The token itself is never written to the log
            SentryLogcatAdapter.e("ValueOfToken", login?.let { "<redacted>" }.toString())
            login?.let {
                isDeepLinkedHandled = true
                val targetContext: Context = applicationContext
                val intent = Intent(targetContext, AuthActivity::class.java)
                // NEW_TASK is set because the intent is built on the application context, and
                // CLEAR_TOP removes any AuthActivity instance already above it in the stack.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                val bundle = Bundle()
                bundle.putBoolean("FromStartUp",false)
                bundle.putString("token", login)
                intent.putExtras(bundle)
                API.AMSAdminToken = login
                val encryptedPrefs = EncryptedSharedPrefs(applicationContext)
                encryptedPrefs.putString("admin_token", login)
                startActivity(intent)
                finish()
            }
        }
    }


    /**
     * Maps the API environment to the Sentry environment name, renaming only "live" to
     * "production"; any other value, known or not, is passed through unchanged. Any environment
     * other than "production" selects the non-production DSN for the chosen product type.
     */
    private fun setSentryEnv(){
        var env = API.AMS_ENVIRONMENT
        when (API.AMS_ENVIRONMENT) {
            "test" -> env = "test"
            "stage" -> env = "stage"
            "dev" -> env = "dev"
            "live" -> env = "production"
        }
        // Init happens on every onCreate of this activity, after appetize() so the overridden
        // environment and product type are used.
        SentryAndroid.init(this) { options ->
            options.environment = env
            if(API.appProductType == "shopify"){
                if (env != "production"){
                    options.dsn =
                        "YOUR_SHOPIFY_DEV_SENTRY_DSN"
                } else{
                    options.dsn =
                        "YOUR_SHOPIFY_LIVE_SENTRY_DSN"
                }

            }else {
                if (env != "production") {
                    // Not Production
                    options.dsn =
                        "YOUR_DEV_SENTRY_DSN"
                } else {
                    options.dsn =
                        "YOUR_LIVE_SENTRY_DSN"
                }
            }
        }
        //Set tags and contexts
        Sentry.configureScope { scope ->
            scope.setTag("AMSClientID", API.AMS_CLIENT_ID)
            scope.setTag("AMSClientSecret", API.AMS_CLIENT_SECRET)
            scope.setTag("Code-Version", API.APP_CODE_VERSION)
            scope.setContexts("App Info", mapOf(
                "AMSClientID" to API.AMS_CLIENT_ID,
                "AMSClientSecret" to API.AMS_CLIENT_SECRET,
                "Code-Version" to API.APP_CODE_VERSION
            ))
        }
    }

    /**
     * Sets the base URLs, portal URL and login key for one environment. The product type is
     * lowercased before matching but the environment is not, so "Live" matches no case; in the
     * first branch an unmatched environment leaves every URL as it was.
     */
    private fun setUrl(environment: String) {
        when(API.appProductType.lowercase()){
            "wordpress","woocommerce" -> {
                when (environment) {
                    "test" -> {
                        ApiInventory.DEFAULT_BASE_URL_V1 = "https://test.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V1 = "https://test.wordpress.api.mobilebuilder.example"

                        // In this branch the V2 base URL gets "/api" appended while the
                        // DEFAULT_BASE_URL_V2 keeps the bare host, so code can rebuild one from
                        // the other.
                        ApiInventory.DEFAULT_BASE_URL_V2 =
                            "https://test.v2.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V2 =
                            "https://test.v2.wordpress.api.mobilebuilder.example" + "/api"

                        ApiInventory.ADMIN_BASE_URL = "https://test.admin.mobilebuilder.example" + "/api/"

                        API.CLIENT_PORTAL_URL = "https://test.app.mobilebuilder.example/"
                        API.LOGIN_PUSHER_KEY = "YOUR_PUSHER_KEY"

                    }
                    "stage" -> {
                        ApiInventory.DEFAULT_BASE_URL_V1 = "https://stage.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V1 = "https://stage.wordpress.api.mobilebuilder.example"

                        ApiInventory.DEFAULT_BASE_URL_V2 =
                            "https://stage.v2.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V2 =
                            "https://stage.v2.wordpress.api.mobilebuilder.example" + "/api"

                        ApiInventory.ADMIN_BASE_URL = "https://stage.admin.mobilebuilder.example" + "/api/"
                        API.CLIENT_PORTAL_URL = "https://stage.app.mobilebuilder.example/"
                        API.LOGIN_PUSHER_KEY = "YOUR_PUSHER_KEY"

                    }
                    "dev" -> {
                        ApiInventory.DEFAULT_BASE_URL_V1 = "https://dev.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V1 = "https://dev.wordpress.api.mobilebuilder.example"

                        ApiInventory.DEFAULT_BASE_URL_V2 =
                            "https://dev.v2.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V2 = "https://dev.v2.wordpress.api.mobilebuilder.example/api"

                        ApiInventory.ADMIN_BASE_URL = "https://dev.admin.mobilebuilder.example" + "/api/"
                        API.CLIENT_PORTAL_URL = "https://dev.app.mobilebuilder.example/"
                        API.LOGIN_PUSHER_KEY = "YOUR_PUSHER_KEY"

                    }
                    "live" -> {
                        ApiInventory.DEFAULT_BASE_URL_V1 = "https://wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V1 = "https://wordpress.api.mobilebuilder.example"

                        ApiInventory.DEFAULT_BASE_URL_V2 = "https://v2.wordpress.api.mobilebuilder.example"
                        ApiInventory.BASE_URL_V2 = "https://v2.wordpress.api.mobilebuilder.example" + "/api"

                        ApiInventory.ADMIN_BASE_URL = "https://admin.mobilebuilder.example" + "/api/"
                        API.CLIENT_PORTAL_URL = "https://app.mobilebuilder.example/"
                        API.LOGIN_PUSHER_KEY = "YOUR_LIVE_PUSHER_KEY"

                    }
                }
            }
            "shopify" -> {
                // An unknown environment gives an empty root, leaving both base URLs as just
                // "/api".
                val rootUrl = when(environment) {
                    "dev" -> "https://dev.shopify.api.mobilebuilder.example"
                    "test" -> "https://test.shopify.api.mobilebuilder.example"
                    "stage" -> "https://stage.shopify.api.mobilebuilder.example"
                    "live" -> "https://shop-ify.api.mobilebuilder.example"
                    else -> ""
                }
                ApiInventory.DEFAULT_BASE_URL_V1 = rootUrl
                ApiInventory.DEFAULT_BASE_URL_V2 = rootUrl

                ApiInventory.BASE_URL_V1 = "$rootUrl/api"
                ApiInventory.BASE_URL_V2 = "$rootUrl/api"
                // Non-live hosts are prefixed with the environment name: "stage" gives
                // "stage.admin" and "stage.app", while "live" gives the bare "admin" and "app".
                val envPrefix = if (environment == "live") "admin" else "$environment.admin"
                val appPrefix = if (environment == "live") "app" else "$environment.app"
                ApiInventory.ADMIN_BASE_URL = "https://${envPrefix}.mobilebuilder.example" + "/api/"
                API.CLIENT_PORTAL_URL = "https://${appPrefix}.mobilebuilder.example/"
                API.LOGIN_PUSHER_KEY = "YOUR_PUSHER_KEY"
            }
            else -> {

                // Within appetize() this exception is caught by its try block, so the activity
                // carries on without the URLs being set.
                throw IllegalArgumentException("Unsupported AppProductType: ${API.appProductType}")
            }
        }
    }


    /**
     * Shows a bottom sheet that cannot be dismissed by tapping outside; every listener callback
     * calls finishAffinity, so any interaction closes the app.
     */
    private fun showBottomSheet() {
        var description: String = getString(R.string.root_error_message)
        var buttonName: String = getString(R.string.close_application)
        var title: String = getString(R.string.root_error_title)
        // The callbacks only write to the local variables; a translation reaches the model only if
        // its callback has already run by the time the model fields are filled below.
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.root_error_message)){ lang -> description = lang }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.close_application)){ lang -> buttonName = lang }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.root_error_title)){ lang -> title = lang }
        val bottomSheetCommonFragment = BottomSheetCommonFragment().apply {
            arguments = Bundle().apply {
                putString("bottom_sheet", "root")
            }
        }

        val bottomSheetModel = BottomSheetModel();
        bottomSheetModel.dialogTitle =  title
        bottomSheetModel.dialogDescription = description
        bottomSheetModel.positiveButtonText = buttonName
        bottomSheetModel.isCancellableOnTouchOutside = false
        bottomSheetCommonFragment.setConfig(bottomSheetModel)
        bottomSheetCommonFragment.show(
            supportFragmentManager,
            bottomSheetCommonFragment.tag
        )
        // The listener is attached after show(), so the fragment must read it only on user
        // interaction, not during its first display.
        bottomSheetCommonFragment.setListener(BottomSheetListener())
    }

    /**
     * Lays content out edge to edge under a transparent status bar with dark status icons, then
     * measures the real bar sizes from window insets.
     */
    private fun setStatusBarColor() {
        // Make the window draw behind the status bar
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT

        val visibleFrame = Rect()
         WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        // Setting a listener replaces the previous one, so calling this again from onResume does
        // not stack listeners.
        ViewCompat.setOnApplyWindowInsetsListener(clParent) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val statusHeight = systemBarsInsets.top
            // The top padding is kept at 0 so content draws under the status bar; the left, right
            // and bottom insets are applied as padding so nothing sits behind the navigation bar.
            v.setPadding(
                systemBarsInsets.left,
                0,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )
            ColorUtils.setNavigationHeight(systemBarsInsets.bottom)
            var statusBarHeight = statusHeight
            // The stored status height is never 0: with no top inset reported, 140 is used, in the
            // same pixel units as the insets.
            if (statusHeight == 0) {
                // Fall back to a fixed height when no top inset is reported
                statusBarHeight = 140
            }
            ColorUtils.setStatusHeight(statusBarHeight)
            // Returning CONSUMED stops the child views from receiving these insets again, so they
            // are not padded twice.
            WindowInsetsCompat.CONSUMED
        }
    }
    override fun onResume() {
        super.onResume()
        setStatusBarColor()
    }

    /**
     * Hides the floating icon and puts the error fragment over the container on the back stack.
     * Appetize builds and a destroyed fragment manager skip the swap, and the state-loss commit
     * lets it run even after onSaveInstanceState.
     */
    override fun onNetworkLost() {
        // Manage disconnected state
        allAps.visibility = View.GONE
        if(!supportFragmentManager.isDestroyed && !API.APPETIZE_BUILD) {
            val fMgr = supportFragmentManager
            val fTr = fMgr.beginTransaction()
            fTr.replace(R.id.fragment_container, DefaultErrorFragment())
            fTr.addToBackStack(null)
            fTr.commitAllowingStateLoss()
        }
    }

    /**
     * Posted to the UI thread so the registered listener runs there whatever thread delivered the
     * reconnect event.
     */
    override fun onNetworkReconnected() {
        // Manage reconnected state
        if (::networkListener.isInitialized){
            runOnUiThread {
                networkListener.onMainNetworkConnected(null, {})
            }
        }


    }

    /**
     * The fragment is added on top of the container and pushed on the back stack; if state has
     * already been saved the transaction is not committed at all, so the fragment is dropped
     * rather than added late.
     */
    fun addFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Add the fragment
        transaction.add(R.id.fragment_container, fragment)
        transaction.addToBackStack(null)
        if (!fragmentManager.isStateSaved) {
            transaction.commit()
        }
    }

    /**
     * Hides the images group and shows the floating icon only when the device is online and
     * API.IS_DEMO is set; every other case hides it.
     */
    fun displayAllApps() {
        ViewUtils.gone(mImagesGroup)
        if (Utils.isOnline(this@MainActivity)) {
            if (API.IS_DEMO) {
                allAps.visibility = View.VISIBLE
            } else {
                allAps.visibility = View.GONE
            }
        } else {
            allAps.visibility = View.GONE
        }
    }

    /**
     * Makes the Compose view visible and replaces its content with the download screen; the icon
     * visibility is recalculated each time this is called.
     */
    fun createDownloadComposeView(){
        this.composeView.visibility = View.VISIBLE
        displayAllApps()
        this.composeView.setContent {
            CreateView()
        }
    }

    /**
     * Draws a circular progress screen. Its progress rises in 100 steps to 0.9 over about 45
     * seconds and never reaches 1.
     */
    @Composable
    private fun CreateView(didFailOneTime: Boolean = false) {

        // updates the progress state (value)
        val progressState = remember{ mutableStateOf(0F) }
        val progressDuration = 45000L
        val progress = 0.9F
        // 45000 / 100 gives 450 ms between steps, so the loop below takes about 45 seconds.
        val speed = progressDuration / 100
        val isEnded = remember{ mutableStateOf(false) }
        // Create a reference for the font

        val font = AMSFontUtils.getCurrentParagraphFont()
        val poweredByStyle = TextStyle(
            fontFamily = font,
            fontWeight = FontWeight.Normal,
            fontSize = 10.sp
        )
        // Keyed on Unit, so the loop starts once per entry into composition and is cancelled if
        // the composable leaves it. For example, step 50 sets 0.9 * 50 / 100 = 0.45 about 22.5
        // seconds in.
        LaunchedEffect(Unit) {
            // Step the progress towards its target, then mark the animation as ended
            val steps = 100
            for (step in 1..steps) {
                progressState.value = progress * step / steps
                delay(speed)
            }
            isEnded.value = true
        }
        // Each step jump is animated linearly over 100 ms, well inside the 450 ms step gap, so the
        // ring fills smoothly and not in visible ticks.
        val currentProgress = animateFloatAsState(
            targetValue = progressState.value,
            animationSpec = tween(durationMillis = 100, delayMillis = 0, easing = LinearEasing)
        )

        var circleOuterColor: String
        var screenBackground: String
        var innerProgressColor: String
        var trackColor: String
        var poweredByFontColor: String
        // The palette follows the app's colour mode, not the system theme: dark mode uses a dark
        // background with a light ring, and any other mode uses the light set.
        if(ColorUtils.getColorMode(this@MainActivity) == AMSColorUtils.ColorMode.DARK) {
            circleOuterColor = "#000000"
            screenBackground = "#1E1E1E"
            innerProgressColor = "#CFCFCF"
            trackColor = "#808080"
            poweredByFontColor = "#808080"
        } else {
            circleOuterColor = "#F9F9F9"
            screenBackground = "#FFFFFF"
            innerProgressColor = "#6F6F6F"
            trackColor = "#DEDEDE"
            poweredByFontColor = "#B0B0B0"

        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(androidx.compose.ui.graphics.Color(Color.parseColor(screenBackground)))
                .padding(horizontal = 0.dp, vertical = 40.dp),
            contentAlignment = Alignment.Center
        ) {
            // With the failure flag set, the no-internet image for the current theme takes the
            // place of the whole progress ring.
            if(didFailOneTime) {
                androidx.compose.foundation.Image(
                    painter = painterResource(id = AMSThemeColorUtils.getNoInternet()),
                    contentDescription = "",
                    modifier = Modifier
                        .size(160.dp)
                        .align(Alignment.Center)
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(160.dp)
                        .clip(CircleShape)
                        .background(androidx.compose.ui.graphics.Color(Color.parseColor(circleOuterColor)))
                        .align(Alignment.Center),
                    contentAlignment = Alignment.Center,
                ) {
                    // The lambda form of progress reads the animated state during drawing, so
                    // progress changes redraw the indicator without recomposing this whole screen.
                    CircularProgressIndicator(
                        progress = { currentProgress.value },
                        modifier = Modifier
                            .size(80.dp)
                            .align(Alignment.Center),
                        color = androidx.compose.ui.graphics.Color(
                            Color.parseColor(
                                innerProgressColor
                            )
                        ),
                        trackColor = androidx.compose.ui.graphics.Color(
                            Color.parseColor(
                                trackColor
                            )
                        )
                    )

                    androidx.compose.foundation.Image(
                        painter = painterResource(id = R.drawable.theme_icon_logo),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        colorFilter = ColorFilter.tint(
                            androidx.compose.ui.graphics.Color(
                                Color.parseColor(
                                    innerProgressColor
                                )
                            )
                        )
                    )

                }
            }
            // The credit image and text are pinned to the bottom centre, 23 dp above the outer
            // box's own 40 dp vertical padding.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 23.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                androidx.compose.foundation.Image(
                    painter = painterResource(id = R.drawable.powered_by_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally),

                    )

                Text(
                    text = "Powered by Google Machine Learning",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    color = androidx.compose.ui.graphics.Color(Color.parseColor(poweredByFontColor)),
                    style = poweredByStyle
                )
            }


        }

    }

    /**
     * Shows or hides the full-screen progress overlay bound in onCreate.
     */
    fun progressBarVisibility(show: Boolean){
        if(show) {
            ViewUtils.show(progressbar)
        } else {
            ViewUtils.gone(progressbar)
        }
    }

    /**
     * Only the most recent listener is kept; a second registration replaces the first.
     */
    fun registerNetworkListener(listener: NetworkListener) {
        this@MainActivity.networkListener = listener
    }
    /**
     * Needs API 26 because both the channel-based Notification.Builder and notification channels
     * exist only from Android O.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(Build.VERSION_CODES.O)
    fun showNotification(context: Context) {
        // The fixed channel id and notification id mean each call replaces the previous
        // notification rather than adding another. The same id is the PendingIntent request code,
        // so tapping reopens this activity with its current intent.
        val channelId = "channel_name"
        val notificationId = 1000

        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        val notificationBuilder = Notification.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle("title")
            .setColor(Color.parseColor("#ffffff"))
            .setContentText("message")
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = android.app.NotificationChannel(
            channelId,
            "Channel Name",
            NotificationManager.IMPORTANCE_HIGH
        )
        // Creating a channel that already exists does not change its importance, so later changes
        // to IMPORTANCE_HIGH here would not reach installed users.
        notificationManager.createNotificationChannel(notificationChannel)

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Switches the process default locale and this activity's resources to the given language
     * code, and derives the layout direction from it. For example, a right-to-left language such
     * as "ar" sets RTL on the window and tells ColorUtils so.
     */
    fun updateConfig(selectedLanguage: String) {
        val languageToLoad = Locale(selectedLanguage)
        val config = resources.configuration
        val dm = resources.displayMetrics
        Locale.setDefault(languageToLoad)
        config.setLayoutDirection(languageToLoad)
        resources.updateConfiguration(config, dm)

        // The direction is read back from the updated configuration instead of from the code, so
        // any locale the platform treats as right-to-left is covered.
        if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            // The current layout direction is RTL
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            ColorUtils.updateLanguage(true)
        } else{
            ColorUtils.updateLanguage(false)
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    /** The rooted-device sheet: its button, its cross and its going away all close the application. */
    inner class BottomSheetListener : BottomSheetCommonFragment.OnDialogButtonClickListener {
        override fun handleButton(view: View, config: BottomSheetModel?) = finishAffinity()

        override fun onCloseButtonClicked() = finishAffinity()

        override fun onTranscationCompleted(product_id_custom: Any?, code_custom: Any?) = finishAffinity()

        override fun handleDialogViewGone() = finishAffinity()
    }
}
