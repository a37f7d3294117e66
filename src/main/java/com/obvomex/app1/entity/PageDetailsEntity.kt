/*
 * Room row of the page_details table: a page keyed by page_id. Its title and content objects can
 * be stored by Room only through type converters.
 */
package com.obvomex.app1.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Title

@Entity(tableName = "page_details")
data class PageDetailsEntity(
    @PrimaryKey val page_id: String,
    val title: Title?,
    val status: String?,
    val parent_id: Int,
    val type: String?,
    val slug: String?,
    val content: Content?,
    val link: String?
)
