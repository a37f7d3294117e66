/*
 * Sets up a WebView with JavaScript, DOM storage and multiple windows enabled, then sends the
 * events of its two clients to the [owner]. The owner may be null, and then each event is dropped.
 * File uploads take several steps. The chrome client keeps the page's callback and launches the
 * picker. The host then passes the picker's result back through handleFilePickerResult. A location
 * prompt that lacks permission is held in [pendingGeolocation] while the system permission request
 * runs. The HTTP login dialog tags its two fields, so that the click handler can find them again
 * in the dialog's views.
 */
package com.obvomex.baselibrary.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import org.json.JSONArray

/**
 * The WebView the library's web screens use: JavaScript and storage on, uploads through the
 * host's file-picker launcher, HTTP authentication through a login dialog, and page events
 * (progress, title, finished, links, new windows, full-screen video, location) handed to the
 * owning [AMSWebView].
 */
@SuppressLint("SetJavaScriptEnabled")
class AMSBrowser @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * When this is null, every page event is ignored, and links are left to the WebView to load.
     */
    internal var owner: AMSWebView? = null
    /**
     * When this is null, the picker is started through the owner with FILE_CHOOSER_REQUEST.
     */
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    private var permissionRequestCallback: (() -> Unit)? = null
    /**
     * Only one upload callback is pending at a time. It is cleared after the answer, so a later
     * result with no request does nothing.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Holds the origin and callback while the system location permission request is open, so that
     * the prompt can be answered once the result comes back.
     */
    internal var pendingGeolocation: Pair<String, GeolocationPermissions.Callback>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // With multiple windows supported, window.open and target links reach onCreateWindow
        // instead of loading in this view.
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.displayZoomControls = false
        // The client gets this browser so that it can reach the owner.
        webViewClient = MyWebViewClient(this)
        webChromeClient = BrowserChromeClient()
    }

    fun setFilePickerLauncher(launcher: ActivityResultLauncher<Intent>) {
        filePickerLauncher = launcher
    }

    /** Called when a page asks for a file while the app lacks the storage or camera permission. */
    fun setPermissionRequestCallback(callback: () -> Unit) {
        permissionRequestCallback = callback
    }

    /** Hands the picked files (or none, when cancelled) to the page that asked. */
    fun handleFilePickerResult(resultCode: Int, data: Intent?) {
        // parseResult gives null for a cancelled pick, and the page then sees no files.
        fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        fileCallback = null
    }

    /** Runs [script] and gives its result, decoded from JavaScript's string form, to [callback]. */
    fun evaluate(script: String, callback: (String) -> Unit) {
        evaluateJavascript(script) { onScriptResult(it, callback) }
    }

    private fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    inner class BrowserChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            owner?.onPageProgress(newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            owner?.onPageTitle(title ?: "")
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // An earlier chooser that is still open is answered with null before its callback is
            // replaced.
            fileCallback?.onReceiveValue(null)
            fileCallback = filePathCallback
            val storage = if (android.os.Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
            // The permission callback is only a prompt. The picker is launched right away without
            // waiting for the user's answer.
            if (!hasPermission(storage)) permissionRequestCallback?.invoke()
            val intent = fileChooserParams.createIntent()
            val launcher = filePickerLauncher
            if (launcher != null) launcher.launch(intent) else owner?.startFilePicker(intent, FILE_CHOOSER_REQUEST)
            // True tells the WebView that the callback will be answered later.
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // The page gets only the resources the owner allows. With no owner, every resource is
            // denied.
            val allowed = request.resources.filter { owner?.isResourceAllowed(it) == true }
            if (allowed.isEmpty()) request.deny() else request.grant(allowed.toTypedArray())
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Grants the origin access without keeping the grant for later prompts.
                callback.invoke(origin, true, false)
            } else {
                pendingGeolocation = origin to callback
                (context as? Activity)?.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    LOCATION_REQUEST
                )
            }
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // The address comes from the link under the last touch. Returning false tells the
            // WebView that no window was made, and the owner opens the address instead.
            val url = view.hitTestResult.extra ?: return false
            owner?.onNewWindow(url)
            return false
        }

        override fun onCloseWindow(window: WebView?) {
            owner?.onWindowClosed()
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            owner?.onFullScreen(true)
        }

        override fun onHideCustomView() {
            owner?.onFullScreen(false)
        }
    }

    /** Page loading: link handling, page start/finish, and the HTTP login dialog. */
    class MyWebViewClient(private val browser: AMSBrowser) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // Schemes such as tel: or mailto: go to whatever app handles them. Returning true
            // stops the WebView from loading them, even when no app could be started.
            if (request.url.scheme != "http" && request.url.scheme != "https") {
                try {
                    // The new-task flag is needed because the view's context may not be an
                    // Activity.
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            // True from the owner means it handled the link. False, or no owner, lets the WebView
            // load it.
            return browser.owner?.onLinkClicked(url) ?: false
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
            browser.owner?.onPageStarted(url ?: "")
        }

        override fun onPageFinished(view: WebView, url: String?) {
            browser.owner?.onPageFinished(url ?: "")
        }

        override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
            val context = view.context
            val form = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The realm is shown as the hint of the user field. The tags let
                // onHttpAuthDialogClick find the fields.
                addView(EditText(context).apply { tag = AUTH_USER; hint = realm })
                addView(EditText(context).apply {
                    tag = AUTH_PASSWORD
                    inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                })
            }
            AlertDialog.Builder(context)
                .setTitle(host)
                .setView(form)
                .setPositiveButton(android.R.string.ok) { dialog, which -> onHttpAuthDialogClick(handler, dialog, which) }
                .setNegativeButton(android.R.string.cancel) { dialog, which -> onHttpAuthDialogClick(handler, dialog, which) }
                .setOnCancelListener { handler.cancel() }
                .show()
        }

        companion object {
            /** OK proceeds with the typed name and password; any other button refuses the login. */
            @JvmStatic
            fun onHttpAuthDialogClick(handler: HttpAuthHandler, dialog: DialogInterface, which: Int) {
                // The fields are looked up under the dialog's decor view. If the dialog is not an
                // AlertDialog, both values are null and the login is refused.
                val form = (dialog as? AlertDialog)?.window?.decorView
                val user = form?.findViewWithTag<EditText>(AUTH_USER)?.text?.toString()
                val password = form?.findViewWithTag<EditText>(AUTH_PASSWORD)?.text?.toString()
                // Empty fields still give non-null text, so OK proceeds with empty strings.
                if (which == DialogInterface.BUTTON_POSITIVE && user != null && password != null) handler.proceed(user, password)
                else handler.cancel()
            }
        }
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 1001
        /**
         * The permission request code used for the location prompt.
         */
        const val LOCATION_REQUEST = 54
        internal const val AUTH_USER = "ams_auth_user"
        internal const val AUTH_PASSWORD = "ams_auth_password"

        /** A result of evaluateJavascript is a JavaScript literal; strings arrive quoted and escaped. */
        @JvmStatic
        fun onScriptResult(value: String?, callback: Function1<String, *>) {
            val text = when {
                // A JavaScript null or undefined arrives as the text null and is given as "".
                value == null || value == "null" -> ""
                // Wrapping the literal in brackets makes it a JSON array, so JSONArray removes the
                // escapes. For example, "a\"b" in quotes becomes a"b. Numbers, booleans and
                // objects, such as 42 or {"k":1}, are passed on as they are.
                value.startsWith("\"") -> JSONArray("[$value]").getString(0)
                else -> value
            }
            callback(text)
        }
    }
}
