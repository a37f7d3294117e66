package com.obvomex.app1.network.models.pusherResponse

/** The admin login event pushed to the app: it carries the admin's access token. */
data class PusherResponse(
    val token: Token? = null,
) {
    data class Token(
        val accessToken: String? = null,
    )
}
