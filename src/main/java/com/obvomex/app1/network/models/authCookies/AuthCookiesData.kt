package com.obvomex.app1.network.models.authCookies

/** The WordPress login cookies of the signed-in user, for pages opened in the web view. */
data class AuthCookiesData(
    val cookie_hash: String? = null,
    val expiration: Long? = null,
    val wordpress_: String? = null,
    val wordpress_logged_in_: String? = null,
)
