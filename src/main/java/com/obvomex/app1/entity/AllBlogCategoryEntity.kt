/*
 * Room row of the all_blog_categories table, keyed by term_id, which keeps a category together
 * with its child categories in one column.
 */
package com.obvomex.app1.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app1.network.models.blogCategories.BlogCategoriesItem

@Entity(tableName = "all_blog_categories")
data class AllBlogCategoryEntity(
    @PrimaryKey val term_id: String,
    val name: String?,
    val parent: Int,
    val link: String?,
    val taxonomy: String?,
    val slug: String?,
    val children: List<BlogCategoriesItem>
)
