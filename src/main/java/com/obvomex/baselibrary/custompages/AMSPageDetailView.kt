package com.obvomex.baselibrary.custompages

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * The HTML body of a page or post. It grows to the height of its content once loaded and hands
 * taps on links to [onLink].
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class AMSPageDetailView(context: Context, private val onLink: (String) -> Unit) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
        isVerticalScrollBarEnabled = false
        setBackgroundColor(0)
        setOnTouchListener { view, event -> onPageTouch(view, event) }
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                onLink(request.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript("document.body.scrollHeight") { WebValueCallback(view, 0).onReceiveValue(it) }
            }
        }
    }

    /** Shows [html] in the theme's text colour and font. */
    fun loadHtml(html: String) {
        val css = "body{margin:0;color:${AMSThemeColorUtils.getPageDetailTextHtmlColor()};" +
            "font-family:'${if (AMSFontUtils.hasDynamicFonts) "custom" else "sans-serif"}';}img{max-width:100%;height:auto;}" +
            if (AMSFontUtils.hasDynamicFonts) "@font-face{font-family:'custom';src:url('${AMSFontUtils.getCssFontUrl(false)}');}" else ""
        loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>$css</style></head><body>$html</body></html>",
            "text/html", "UTF-8", null)
    }

    companion object {
        /** Pinch gestures stay with the page; everything else may scroll the screen around it. */
        @JvmStatic
        fun onPageTouch(view: View, event: MotionEvent): Boolean {
            view.parent?.requestDisallowInterceptTouchEvent(event.pointerCount > 1)
            return false
        }

        /** [result] is the content height in CSS pixels: the view takes that height. */
        @JvmStatic
        fun onPageScriptResult(webView: WebView, result: String) {
            val height = result.trim('"').toFloatOrNull() ?: return
            webView.layoutParams = (webView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
                .apply { this.height = (height * webView.resources.displayMetrics.density).toInt() }
        }
    }
}
