/*
 * Room row of the blog_categories table: one category keyed by term_id, with no children.
 */
package com.obvomex.app1.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blog_categories")
data class BlogCategoryEntity(
    @PrimaryKey val term_id: String,
    val name: String?,
    val parent: Int,
    val link: String?,
    val taxonomy: String?,
    val slug: String?
)
