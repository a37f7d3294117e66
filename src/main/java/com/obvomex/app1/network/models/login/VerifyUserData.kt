package com.obvomex.app1.network.models.login

/** The verify-user answer: the login of the account found, empty when there is none. */
data class VerifyUserData(
    val user_login: String? = null,
)
