package com.obvomex.app1.ads

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.widget.LinearLayout

/**
 * Stands in for the outside ad service: the project has no ad SDK, so banner, interstitial, app-open and rewarded ads
 * show nothing and call back at once; custom ads show their configured script in the web view they are given.
 */
class AdClassView {

    var OPEN_AD_ADID = ""
    fun AdInitalize(
        context: Context
    ) {

    }

    /**
     * Runs onShowAdComplete at once on the calling thread, so callers carry on as though an ad had
     * already been shown and closed.
     */
    fun showAdIfAvailable(
        activity: Activity,
        onShowAdComplete: () -> Unit
    ) {
        onShowAdComplete.invoke()
    }

    fun interstitialAdInitialize(
        activity: Activity,
        adId: String,
        onAdDismissed: () -> Unit
    ) {
        onAdDismissed.invoke()
    }

    fun AdInitalize(
        activity: Activity,
        adId: String,
        alignment: String,
        topView: LinearLayout,
        bottomView: LinearLayout,
        isFullWidth: Boolean? = false,
        onShowAdComplete: () -> Unit
    ) {
        onShowAdComplete.invoke()
    }

    /**
     * onLoadAdComplete fires immediately on the calling thread; no loading step happens first.
     */
    fun loadAd(context: Context, onLoadAdComplete: () -> Unit) {
        onLoadAdComplete.invoke()
    }

    fun scriptAdInitialize(
        context: Context,
        webview: WebView,
        url: String,
        height: Int
    ) {
        // The custom ad is HTML with script, shown at the given height.
        webview.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        webview.settings.javaScriptEnabled = true
        webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
    }

    fun rewardedAdInitialize(
        activity: Activity,
        adId: String
    ) {
    }

}
