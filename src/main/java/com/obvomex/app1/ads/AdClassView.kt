package com.obvomex.app1.ads

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.widget.LinearLayout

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
    }

    fun rewardedAdInitialize(
        activity: Activity,
        adId: String
    ) {
    }

}
