package com.obvomex.app1.network.models.postsData

/** The rendered HTML body of a post, and whether it is password protected. */
data class Content(
    val `protected`: Boolean = false,
    val rendered: String = "",
)
