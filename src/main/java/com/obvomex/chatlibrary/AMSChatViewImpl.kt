/*
 * Keeps the one configuration given to setChatConfig and uses it both for the launcher button and
 * for opening the chat directly. Both paths build the service's messenger page address from the
 * app id and show it in a full-screen dialog. Until a configuration is set, initLauncher and
 * openChat return without doing anything, so setChatConfig must come first. The button is taken
 * off the activity's content frame when the given lifecycle owner is destroyed.
 */
package com.obvomex.chatlibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Stands in for the chat service's own launcher, which is an outside SDK: a round chat button on
 * the activity that opens the configured service's web messenger for the app id in a WebView.
 */
class AMSChatViewImpl(private val context: Context) : AMSChatView {

    /**
     * Null until setChatConfig is called. A later call replaces it, but a launcher already placed
     * keeps the configuration it captured.
     */
    private var value: AMSChatValue? = null

    override fun setChatConfig(value: AMSChatValue) {
        this.value = value
    }

    /** The web messenger page of the configured service for the app id. */
    private fun chatUrl(value: AMSChatValue): String = when (value.chatType) {
        AMSChatUtils.ChatType.INTERCOM_CHAT -> "https://widget.intercom.io/widget/${value.chatAppId}"
    }

    override fun initLauncher(activity: Activity, owner: LifecycleOwner, bottomMargin: Float) {
        val config = value ?: return
        // Returns quietly when the activity has no content frame to hold the button.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val density = context.resources.displayMetrics.density
        // A bottomMargin of 80 dp on a screen with density 2.0 gives 160 px.
        val margin = (bottomMargin * density).toInt()
        val launcher = ImageView(activity).apply {
            setImageResource(android.R.drawable.sym_action_chat)
            contentDescription = config.chatType.name
            setPadding((14 * density).toInt(), (14 * density).toInt(), (14 * density).toInt(), (14 * density).toInt())
            setBackgroundResource(android.R.drawable.dialog_holo_light_frame)
            setOnClickListener { openChat(activity, chatUrl(config)) }
        }
        content.addView(launcher, FrameLayout.LayoutParams((56 * density).toInt(), (56 * density).toInt(), Gravity.BOTTOM or Gravity.END).apply {
            this.bottomMargin = margin
            marginEnd = (16 * density).toInt()
        })
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                content.removeView(launcher)
            }
        })
    }

    override fun openChat(activity: Activity) {
        val config = value ?: return
        openChat(activity, chatUrl(config))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun openChat(activity: Activity, url: String) {
        val web = WebView(activity).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            loadUrl(url)
        }
        Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar).apply {
            setContentView(web)
            // Each open builds a new WebView and dialog, so the WebView is destroyed when its
            // dialog is dismissed.
            setOnDismissListener { web.destroy() }
            show()
        }
    }
}
