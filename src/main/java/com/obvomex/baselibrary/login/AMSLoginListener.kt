package com.obvomex.baselibrary.login

import androidx.compose.ui.text.AnnotatedString

/**
 * Actions of the login screen.
 */
interface AMSLoginListener {
    fun onEmailEntered(email: String)

    fun registerNewUser(email: String, password: String)

    fun loginExistingUser(email: String, password: String)

    fun verifyOTP(email: String, otp: String)

    fun resendOTP(email: String)

    fun openForgotPasswordScreen(email: String)

    fun openTnc()

    fun closeLoginScreen()

    fun performGoogleLogin()

    /** The login button of an existing account: logs in with the entered credentials. */
    fun onLoginClicked(email: String, password: String) {
        loginExistingUser(email, password)
    }

    /** A tap on the terms sentence: the terms open when the tap hit one of its links. */
    fun onTermsClicked(text: AnnotatedString, offset: Int) {
        if (text.getStringAnnotations("TERMS", offset, offset).isNotEmpty()) {
            openTnc()
        }
    }
}
