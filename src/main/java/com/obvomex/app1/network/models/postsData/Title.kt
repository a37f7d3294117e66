package com.obvomex.app1.network.models.postsData

/** The rendered title of a post. */
data class Title(
    val rendered: String? = null,
)
