package com.obvomex.baselibrary.forgotPassword

/**
 * Actions of the forgot-password screen.
 */
interface AMSForgotListener {
    fun onCancelClick()

    /** The entered address, once it is a valid e-mail address. */
    fun onContinueButtonClick(email: String)
}
