package com.obvomex.baselibrary.consentview

/**
 * The buttons of the consent screen.
 */
interface AMSConsentViewListener {
    fun onAcceptBtnClick()

    fun onCloseBtnClick()
}
