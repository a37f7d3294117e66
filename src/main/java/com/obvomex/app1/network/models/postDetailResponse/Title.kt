package com.obvomex.app1.network.models.postDetailResponse

/** The rendered title of a post. */
data class Title(
    val rendered: String? = null,
)
