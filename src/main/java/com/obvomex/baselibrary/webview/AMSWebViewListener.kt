package com.obvomex.baselibrary.webview

import android.content.Intent
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events of the web view screen.
 */
interface AMSWebViewListener {
    fun changeWebContentHeight(height: Int)

    fun onLeftButtonClicked(leftButtonType: AMSTitleBar.LeftButtonType)

    /** The page asked for a file; the listener starts the picker. */
    fun onStartFilePickerActivity(intent: Intent?, requestCode: Int)

    fun onClose() {}

    /** A link that opens in a screen of the app. */
    fun onRedirectFragment(url: String)

    fun onChangeUrlTriggered(url: String)

    fun onKeyboardShow()

    fun onKeyboarddHide()

    fun onShowCustomApp()

    fun onHideCustomApp()

    fun onBackPressed()
}
