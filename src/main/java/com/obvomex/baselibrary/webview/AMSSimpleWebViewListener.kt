package com.obvomex.baselibrary.webview

/**
 * The back button of the simple web page screen.
 */
interface AMSSimpleWebViewListener {
    fun onBackPressClicked()
}
