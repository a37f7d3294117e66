package com.obvomex.app1.network.models.forgotPassword

/** The answer to a password reset request: the message to show the user. */
data class ForgotPasswordData(
    val message: String = "",
)
