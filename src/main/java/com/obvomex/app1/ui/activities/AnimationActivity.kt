/*
 * Shows a full-screen Compose screen while an ML Kit translation model for the language passed in
 * the intent extras downloads, then opens HomeActivity. onCreate reads the language code and name
 * from the extras and starts watching connectivity through NetworkMonitor and NetworkViewModel.
 * Depending on the connection and offline mode, it puts CreateView into cvMain or adds
 * DefaultErrorFragment into container. CreateView starts downloadExplicitly, with isDownloadStart
 * preventing overlapping requests, and runs a timed progress ring alongside it. Success saves the
 * language to Prefs and calls endActivity; failure redraws the screen with the no-internet image.
 * The cancelDownload flag, set by the close and all-apps buttons, makes a later successful
 * download do nothing.
 */
package com.obvomex.app1.ui.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.floatingIcon.AMSFloatingComposeView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.delay
import com.obvomex.app1.utililty.NetworkMonitor

class AnimationActivity : BaseActivity() {
    private lateinit var rootView: ConstraintLayout

    private lateinit var cvMain: ComposeView
    /**
     * Empty until onCreate copies the selected_language_code extra. startDownload reads this field
     * at the moment it runs, so an empty string reaches TranslateRemoteModel.Builder as is when
     * the code extra was missing but the name extra was present.
     */
    private var languageCode = ""
    /**
     * Set to true by the close button and the all-apps button, and nothing in this class sets it
     * back. downloadExplicitly checks it in its success listener, so a download that completes
     * after cancelling saves nothing and never calls back.
     */
    private var cancelDownload = false
    private var languageName: String = ""
    private val networkViewModel: NetworkViewModel by viewModels()
    private var baseNetworkMonitor: NetworkMonitor? = null
    /**
     * Guards against overlapping downloads. It is true from the request until a failure clears it,
     * so compositions of CreateView set later do not issue a second request.
     */
    private var isDownloadStart = false
    /**
     * Footer text below the Google logo. It is null until onCreate sets it to titleText, then
     * replaced when the translation callback fires. As a plain field rather than Compose state, a
     * running composition shows the new value only when it recomposes or is set again.
     */
    private var powerGoogle: String? = null
    private lateinit var networkListener: NetworkListener
    private lateinit var container: FrameLayout
    /**
     * Cleared in onCreate when the selected_language_name extra is absent. Every later setContent
     * { CreateView(false) } checks it, so the delayed redirect screen is not replaced by the
     * download screen.
     */
    private var isLanguageDownload = true
    val titleText = "Powered by Google Machine Learning"

    /**
     * Built once when the activity object is constructed, so it keeps whatever paragraph font
     * AMSFontUtils returns at that moment.
     */
    private val fontStylePara =
        TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AMSFontUtils.getCurrentParagraphFont(),
        )

    /**
     * Download screen. With isNoInter false it starts the download and the progress ring. With
     * true it draws the no-internet image and requests nothing, though the progress loop below
     * still advances a value that is not drawn.
     */
    @Composable
    fun CreateView(isNoInter: Boolean = false) {
        var progress by remember { mutableStateOf(0f) }
        val totalDuration = 45000L
        val totalSteps = 100
        // 45000 / 100 = 450 ms per step. With maxProgress 0.9 the ring reaches 90% after about 45
        // s and stays there until a successful download sets progress to 1.
        val stepDelay = totalDuration / totalSteps
        val maxProgress = 0.9f
        // Remembered per composition; once set it stops the progress loop before its next delay.
        val isModelDownloaded = remember { mutableStateOf(false) }

        // Local so its callback can write the remembered progress state. The isDownloadStart check
        // turns repeated calls from new compositions into no-ops while a request is pending.
        fun startDownload() {
            if (isDownloadStart) return
            SentryLogcatAdapter.e("ML Kit", "Language *********************- $languageCode")
            isDownloadStart = true
            downloadExplicitly(languageCode) { success ->
                if (success) {
                    // Jumps the ring to full just before endActivity leaves this screen.
                    progress = 1f
                    isModelDownloaded.value = true
                    endActivity()
                } else {
                    // Clearing the guard lets a later CreateView(false), such as one set after
                    // reconnecting, start a new request. The CreateView(true) shown meanwhile does
                    // not retry by itself.
                    isDownloadStart = false
                    // If download failed, show CreateView again
                    cvMain.setContent { CreateView(true) }
                }
            }
        }

        // Keyed on Unit, these effects run once per composition. Every cvMain.setContent {
        // CreateView(false) } call in this class starts a new progress loop, and a new download
        // request unless one is already running.
        LaunchedEffect(Unit) {
            // Only the download variant requests the model; the no-internet variant waits for
            // another setContent to try again.
            if (!isNoInter) startDownload()
        }
        LaunchedEffect(Unit) {
            // Advance the progress step by step while the model is downloading
            for (step in 1..totalSteps) {
                if (isModelDownloaded.value) break
                delay(stepDelay)
                // Int times Float gives a Float, so step 30 yields 30 * 0.9 / 100 = 0.27.
                progress = step * maxProgress / totalSteps
            }
        }
        // Each 450 ms jump of 0.009 is animated over 100 ms, so the ring glides rather than
        // stepping.
        val animatedProgress by
        animateFloatAsState(
            targetValue = progress,
            animationSpec = tween(durationMillis = 100, easing = LinearEasing), // Smooth transition
        )

        // Read on each composition. The hex strings below are parsed by android.graphics.Color and
        // wrapped as Compose colours; parseColor throws IllegalArgumentException on a string it
        // cannot read.
        val isNightMode = ColorUtils.colorMode == AMSColorUtils.ColorMode.DARK

        val backgroundColor = if (isNightMode) "#1E1E1E" else "#FFFFFF"
        val tintColor = if (isNightMode) "#808080" else "#A1A1A1"
        val closeBackColor = if (isNightMode) "#1AFFFFFF" else "#1A1A1A1A"
        val noIntColor = if (isNightMode) "#808080" else "#DEDEDE"
        val language3Color = if (isNightMode) "#808080" else "#B0B0B0"
        val progressBackground = if (isNightMode) "#000000" else "#F9F9F9"
        val progressBarColor = if (isNightMode) "#CFCFCF" else "#6F6F6F"

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(ComposeColor(Color.parseColor(backgroundColor)))
                    .padding(horizontal = 0.dp, vertical = 40.dp),
        ) {
            // Close button (Top End)
            Box(
                modifier =
                    Modifier
                        .padding(start = 0.dp, top = 14.dp, end = 24.dp, bottom = 0.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(ComposeColor(Color.parseColor(closeBackColor)))
                        .align(Alignment.TopEnd)
                        .clickable {
                            // Marks any pending download as cancelled before leaving;
                            // cancelAndHandleClick picks the exit based on connectivity.
                            cancelAndHandleClick()
                        },
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    colorFilter =
                        ColorFilter.tint(
                            ComposeColor(Color.parseColor(tintColor)),
                        ),
                )
            }

            // Icon in the center
            if (isNoInter) {
                // With isNoInter true the no-internet image replaces the progress ring. Only a
                // failed download passes true.
                Image(
                    painter = painterResource(AMSThemeColorUtils.getNoInternet()),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .size(160.dp)
                            .align(Alignment.Center),
                )
            } else {
                // Circular backdrop holding the ring, with the model icon drawn over its centre;
                // both use progressBarColor.
                Box(
                    modifier =
                        Modifier
                            .size(160.dp)
                            .clip(CircleShape)
                            .background(ComposeColor(Color.parseColor(progressBackground)))
                            .align(Alignment.Center),
                ) {
                    // The lambda form reads animatedProgress while drawing. trackColor paints the
                    // unfilled part with noIntColor.
                    CircularProgressIndicator(
                        progress = { animatedProgress },
                        modifier =
                            Modifier
                                .size(80.dp)
                                .align(Alignment.Center),
                        color = ComposeColor(Color.parseColor(progressBarColor)),
                        trackColor = ComposeColor(Color.parseColor(noIntColor)),
                    )

                    Image(
                        painter = painterResource(R.drawable.ic_model),
                        contentDescription = "",
                        modifier =
                            Modifier
                                .size(30.dp)
                                .align(Alignment.Center),
                        colorFilter =
                            ColorFilter.tint(
                                ComposeColor(Color.parseColor(progressBarColor)),
                            ),
                    )
                }
            }

            // Column at the bottom for google logo and powered by text
            Column(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 23.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // Google logo
                Image(
                    painter = painterResource(R.drawable.ic_google_logo),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .size(30.dp)
                            .align(Alignment.CenterHorizontally),
                )

                // Powered by text below the logo
                Text(
                    text = powerGoogle ?: titleText,
                    modifier =
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 5.dp),
                    color = ComposeColor(Color.parseColor(language3Color)),
                    style = fontStylePara,
                )
            }
             // for all apps button
            if (API.IS_DEMO && !API.APPETIZE_BUILD) {
                // Evaluated when this composes: the all-apps button appears only in demo builds
                // that are not Appetize builds, while online and with a non-empty adminToken. It
                // is not re-checked on connectivity changes unless the screen is composed again.
                if (Utils.isOnline(this@AnimationActivity) && adminToken.isNotEmpty()) {
                    val customColor = ColorUtils.getCustomColorString("#3064F9", "0.8")
                    val composeBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
                        AMSThemeColorUtils.getFloatingBackColor(customColor),
                    )

                    // Sets cancelDownload before handleAppClick, so a download finishing in the
                    // background neither saves the language nor opens HomeActivity.
                    AMSFloatingComposeView(
                        lable = "",
                        drawableResId = R.drawable.ic_all_apps,
                        showImgText = true,
                        isMarginRequire = true,
                        backgroundColor = composeBackgroundColor,
                        onItemClick = {
                            cancelDownload = true
                            handleAppClick()
                        },
                    )
                }
            }
        }
    }

    /**
     * Completion screen with the done icon and the same footer. Its close button goes straight to
     * HomeActivity through endActivity and leaves cancelDownload untouched.
     */
    @Composable
    fun CreateResultView() {
        val isNightMode = ColorUtils.colorMode == AMSColorUtils.ColorMode.DARK

        val tintColor = if (isNightMode) "#808080" else "#A1A1A1"
        val backgroundColor = if (isNightMode) "#1E1E1E" else "#FFFFFF"
        val closeBackColor = if (isNightMode) "#1AFFFFFF" else "#1A1A1A1A"
        val language3Color = if (isNightMode) "#808080" else "#B0B0B0"

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(ComposeColor(Color.parseColor(backgroundColor))),
        ) {
            // Close button (Top End)
            Box(
                modifier =
                    Modifier
                        .padding(start = 0.dp, top = 14.dp, end = 24.dp, bottom = 0.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(ComposeColor(Color.parseColor(closeBackColor)))
                        .align(Alignment.TopEnd)
                        .clickable {
                            endActivity()
                        },
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    colorFilter =
                        ColorFilter.tint(
                            ComposeColor(Color.parseColor(tintColor)),
                        ),
                )
            }

            // Result icon in the center
            Box(
                modifier =
                    Modifier
                        .size(160.dp)
                        .clip(CircleShape)
                        .background(ComposeColor(Color.parseColor("#FFF6F7")))
                        .align(Alignment.Center),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_model_done),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .size(80.dp)
                            .align(Alignment.Center),
                )
            }

            // Column at the bottom for google logo and powered by text
            Column(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 23.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_google_logo),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .size(30.dp)
                            .align(Alignment.CenterHorizontally),
                )

                Text(
                    text = powerGoogle ?: titleText,
                    modifier =
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 5.dp),
                    color = ComposeColor(Color.parseColor(language3Color)),
                    style = fontStylePara,
                )
            }
        }
    }

    /**
     * Any in-flight download that succeeds afterwards is ignored. Online, this opens HomeActivity
     * as a fresh task; offline, it only finishes this activity without starting HomeActivity.
     */
    private fun cancelAndHandleClick() {
        cancelDownload = true
        if (Utils.isOnline(this)) {
            endActivity()
        } else {
            finish()
        }
    }

    /**
     * Plain spinner shown while onCreate's 500 ms delayed redirect to HomeActivity is pending.
     */
    @Composable
    fun LoadingScreen() {
        val isNightMode = ColorUtils.colorMode == AMSColorUtils.ColorMode.DARK
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AMSThemeColorUtils.defaultBackgroundColor),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = if (isNightMode) ComposeColor.White else ComposeColor.Black)
        }
    }

    /**
     * Deletes every downloaded ML Kit translation model and reports once through
     * areAllModelsDeleted. Task listeners added without an executor run on the main thread, so the
     * shared counter is not updated concurrently. Whichever delete callback brings the count to
     * models.size reports. Example with three models where the second fails: if the failure
     * arrives last it reports false; if it arrives earlier, hasError is already true, so the last
     * success reports !hasError, which is false.
     */
    fun deleteAllDownloadedModels(areAllModelsDeleted: (Boolean) -> Unit) {
        val modelManager = RemoteModelManager.getInstance()

        // Get the list of all downloaded models
        modelManager.getDownloadedModels(TranslateRemoteModel::class.java)
            .addOnSuccessListener { models ->
                if (models.isEmpty()) {
                    areAllModelsDeleted(true) // No models to delete, consider as a success
                } else {
                    var deletedModelsCount = 0
                    var hasError = false

                    models.forEach { model ->
                        modelManager.deleteDownloadedModel(model)
                            .addOnSuccessListener {
                                println("Deleted model: ${model.language}")
                                deletedModelsCount++
                                if (deletedModelsCount == models.size) {
                                    areAllModelsDeleted(!hasError) // True only if all models were deleted
                                }
                            }
                            .addOnFailureListener { e ->
                                println("Failed to delete model: ${model.language}, Error: ${e.message}")
                                deletedModelsCount++
                                hasError = true
                                if (deletedModelsCount == models.size) {
                                    areAllModelsDeleted(false) // Some models failed to delete
                                }
                            }
                    }
                }
            }
            .addOnFailureListener { e ->
                println("Failed to retrieve models: ${e.message}")
                areAllModelsDeleted(false) // Failed to retrieve models
            }
    }

    /**
     * Requests the translation model for code, with nothing set on DownloadConditions. On success,
     * and only when cancelDownload is false, it stores the language, records it in
     * AMSLanguageUtils and reports true. That true is sent only from inside the
     * downloadLanguageModelIfNeeded callback. Failure reports false.
     */
    private fun downloadExplicitly(code: String, isDownloaded: (Boolean) -> Unit) {
        val modelManager = RemoteModelManager.getInstance()
        val model = TranslateRemoteModel.Builder(code).build()
        val conditions = DownloadConditions.Builder().build()

        modelManager
            .download(model, conditions)
            .addOnSuccessListener {
                if (!cancelDownload) {
                    // Stores the fields languageCode and languageName rather than the code
                    // argument. The only caller here, startDownload, passes languageCode, so the
                    // values match.
                    Prefs.saveString(this, "selected_language_code", languageCode)
                    Prefs.saveString(this, "selected_language_name", languageName)
                    AMSLanguageUtils.setDownloadedLanguage(code)
                    AMSLanguageUtils.downloadLanguageModelIfNeeded("Success") {
                        isDownloaded(true)
                    }
                }
            }
            .addOnFailureListener { e ->
                SentryLogcatAdapter.e("MLKitDownload", "Model download failed: ${e.message}")
                // Not gated by cancelDownload, unlike the success path.
                isDownloaded(false)
            }
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears every activity in the task, so HomeActivity becomes
     * the only screen and Back cannot return here. finish() also ends this instance directly.
     */
    private fun endActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Lays content out edge to edge under a transparent status bar. In dark mode the visibility
     * flags are replaced outright, which drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and keeps icons
     * light. In light mode they are ORed onto the existing flags, which adds it for dark icons.
     */
    private fun setStatusBarColor() {
        // Set the status bar color to transparent
        window.statusBarColor = Color.TRANSPARENT

        // Ensure the app content is laid out under the status bar
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Enable dark status bar icons if in light mode
        if (ColorUtils.colorMode == AMSColorUtils.ColorMode.DARK) {
            // In Dark mode, ensure the status bar icons are light
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            // In Light mode, set the status bar icons to dark
            window.decorView.systemUiVisibility =
                (
                    window.decorView.systemUiVisibility or
                        (
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        )
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The layout supplies cv_main for Compose content and container for DefaultErrorFragment.
        setContentView(R.layout.activity_animation)

        rootView = findViewById(R.id.root_view)

        cvMain = findViewById(R.id.cv_main)
        container = findViewById(R.id.container)

        val extras = intent.extras
        try {
            if (extras != null &&
                extras.containsKey("selected_language_code")
            ) {
                cvMain.setContent {
                    CreateView(false)
                } // Show the download screen for the selected language

                languageCode = extras.getString("selected_language_code") ?: ""
            }
            // A missing name means there is nothing to download: isLanguageDownload is cleared,
            // the spinner is shown and HomeActivity opens after 500 ms. This branch also runs when
            // a code was passed, and LoadingScreen then replaces the CreateView set just above.
            if (extras != null &&
                extras.containsKey("selected_language_name")
            ) {
                languageName = extras.getString("selected_language_name") ?: ""
            } else {
                isLanguageDownload = false

                cvMain.setContent { LoadingScreen() }
                // Starts HomeActivity with a plain Intent and none of endActivity's task-clearing
                // flags, then finishes this activity.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        startActivity(Intent(this, HomeActivity::class.java))
                        finish()
                    },
                    500,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Requested on every creation, whichever branch ran above.
        ApiData.getInstance().getDefaultData(this)

        // The untranslated title shows first; the callback below overwrites powerGoogle once the
        // translation is ready.
        powerGoogle = titleText

        AMSLanguageUtils.downloadLanguageStaticModel(titleText) { translatedText ->
            powerGoogle = translatedText
        }

        baseNetworkMonitor = NetworkMonitor(this, networkViewModel)
        // LiveData delivers each value on the main thread. In offline mode, a lost connection
        // toasts the translated loading text, and both lost and restored connections show
        // CreateView. Otherwise false adds a new DefaultErrorFragment to container each time it
        // arrives, while true shows CreateView. A null value is skipped in offline mode but,
        // outside it, takes the same last branch as true.
        networkViewModel.networkConnection.observe(this) { isConnected ->
            if (ColorUtils.isOfflineModeEnabled(this)) {
                if (isConnected != null) {
                    if (!isConnected) {
                        val loadingMessage = getString(R.string.text_loading)
                        AMSLanguageUtils.downloadLanguageStaticModel(loadingMessage) { translatedText ->
                            Toast.makeText(this, translatedText, Toast.LENGTH_SHORT).show()
                        }
                        if (isLanguageDownload) {
                            cvMain.setContent {
                                CreateView(false)
                            }
                        }
                    } else if (isLanguageDownload) {
                        cvMain.setContent {
                            CreateView(false)
                        }
                    }
                }
            } else if (isConnected == false) {
                val manager = supportFragmentManager
                val transaction = manager.beginTransaction()
                transaction.add(R.id.container, DefaultErrorFragment())
                transaction.commit()
            } else if (isLanguageDownload) {
                cvMain.setContent {
                    CreateView(false)
                }
            }
            // Cleared after the first value is handled, whichever branch handled it.
            ColorUtils.isFirstLaunch = false
        }

        // One-time check at creation that repeats the observer's choices using Utils.isOnline
        // instead of an observed value. CreateView may therefore be set both here and by the
        // observer's first value, with isDownloadStart keeping the download to a single request.
        if (ColorUtils.isOfflineModeEnabled(this)) {
            // Handle offline mode
            if (!Utils.isOnline(this)) {
                val loadingMessage = getString(R.string.text_loading)
                AMSLanguageUtils.downloadLanguageStaticModel(
                    loadingMessage,
                ) { translatedText ->
                    Toast.makeText(this, translatedText, Toast.LENGTH_SHORT).show()
                }

                if (isLanguageDownload) {
                    cvMain.setContent {
                        CreateView(false)
                    }
                }
            } else {
                if (isLanguageDownload) {
                    cvMain.setContent {
                        CreateView(false)
                    }
                }
            }
        } else {
            if (!Utils.isOnline(this)) {
                // No connection: show the error screen
                val manager = supportFragmentManager
                val transaction = manager.beginTransaction()
                transaction.add(R.id.container, DefaultErrorFragment())
                transaction.commit()
            } else {
                if (isLanguageDownload) {
                    cvMain.setContent {
                        CreateView(false)
                    }
                }
            }
        }
    }

    override fun onNetworkLost() {
        if (!ColorUtils.isOfflineModeEnabled(this)) {
            runOnUiThread {
                API.APPETIZE_BUILD
            }
        }
    }

    /**
     * Does nothing until registerNetworkListener has been called. The work goes as a callback to
     * onMainNetworkConnected. It removes the fragment found in container, such as a
     * DefaultErrorFragment added while offline, then shows the download screen again if a language
     * is being downloaded.
     */
    override fun onNetworkReconnected() {
        if (::networkListener.isInitialized) {
            runOnUiThread { networkListener.onMainNetworkConnected(null) {
                val manager = supportFragmentManager
                val fragment = manager.findFragmentById(R.id.container)
                if (fragment != null) {
                    val transaction = manager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }

                // Show CreateView again after reconnecting
                if (isLanguageDownload) {
                    cvMain.setContent {
                        CreateView(false)
                    }
                }
            } }
        }
    }

    /**
     * Runs on every resume, so the status bar follows the colour mode current at that moment.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor()
    }

    /**
     * Stores the listener that onNetworkReconnected needs; a later call replaces the earlier one.
     */
    fun registerNetworkListener(listener: NetworkListener) {
        networkListener = listener
    }
}
