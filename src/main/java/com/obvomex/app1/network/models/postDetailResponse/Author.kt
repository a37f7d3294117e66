/*
 * Holds the name of a post's author, as embedded in posts.
 */
package com.obvomex.app1.network.models.postDetailResponse

data class Author(
    val name: String? = null
)
