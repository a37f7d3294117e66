/*
 * A blog category; children nests sub-categories of the same type, and parent and term_id read 0
 * when the JSON omits them.
 */
package com.obvomex.app1.network.models.blogCategories

data class BlogCategoriesItem(
    val children: List<BlogCategoriesItem> = listOf(),
    val count: Int? = null,
    val description: String? = null,
    val filter: String? = null,
    val link: String? = null,
    val name: String? = null,
    val parent: Int = 0,
    val slug: String? = null,
    val taxonomy: String? = null,
    val term_group: Int? = null,
    val term_id: Int = 0,
    val term_taxonomy_id: Int? = null
)
