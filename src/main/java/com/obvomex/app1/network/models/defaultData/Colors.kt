package com.obvomex.app1.network.models.defaultData

/** One colour stop: a hex colour and its opacity. */
data class Colors(
    val alpha: Float? = null,
    val hex: String? = null,
)
