package com.obvomex.app1.network.models.login

/** The signed-in user's token; requests send it as "<token_type> <access_token>". */
data class LoginData(
    val access_token: String? = null,
    val token_type: String? = null,
)
