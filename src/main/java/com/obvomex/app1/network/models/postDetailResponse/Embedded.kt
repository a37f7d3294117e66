package com.obvomex.app1.network.models.postDetailResponse

/**
 * The `_embedded` block of a post: its authors and its term groups (categories, tags).
 */
data class Embedded(
    val author: List<Author>? = null,
    val wp_term: List<List<WpTerm>>? = null
)
