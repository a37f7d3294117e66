package com.obvomex.app1.network.models.postDetailResponse

/** A post with its content and the terms and author embedded in it. */
data class PostDetailResponseItem(
    val _embedded: Embedded? = null,
    val author: Long? = null,
    val content: Content? = null,
    val date: String? = null,
    val excerpt: Excerpt? = null,
    val featuredImageSource: String? = null,
    val format: String? = null,
    val id: Long? = null,
    val link: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val sticky: Boolean? = null,
    val title: Title? = null,
    val type: String? = null,
)
