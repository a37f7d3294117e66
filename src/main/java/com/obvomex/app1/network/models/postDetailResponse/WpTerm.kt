/*
 * Holds one term of a post: its id, name and taxonomy.
 */
package com.obvomex.app1.network.models.postDetailResponse

data class WpTerm(
    val id: Int? = null,
    val name: String? = null,
    val taxonomy: String? = null
)
