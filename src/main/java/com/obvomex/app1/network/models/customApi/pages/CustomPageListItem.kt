package com.obvomex.app1.network.models.customApi.pages

/** A term of a custom taxonomy. */
data class CustomPageListItem(
    val customStatus: Int = 0,
    val id: Int? = null,
    val link: String? = null,
    val name: String? = null,
    val parent: Int = 0,
    val parentId: Long? = null,
    val slug: String? = null,
    val taxonomy: String? = null,
    val term_id: Int? = null,
)
