package com.obvomex.app1.network.models.postDetailResponse

/** The rendered HTML excerpt of a post, and whether it is password protected. */
data class Excerpt(
    val `protected`: Boolean = false,
    val rendered: String? = null,
)
