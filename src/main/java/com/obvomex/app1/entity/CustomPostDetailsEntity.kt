/*
 * Room row of the custom_post_details table, one post per post_id, holding content, excerpt and
 * embedded data plus its post_type.
 */
package com.obvomex.app1.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.postDetailResponse.Embedded

/**
 * Column names follow the property names except post_id and featured_image, so queries must use
 * those two spellings.
 */
@Entity(tableName = "custom_post_details")
data class CustomPostDetailsEntity(
    @PrimaryKey @ColumnInfo(name = "post_id") val postId: String,
    val author: Long?,
    val content: Content?,
    val date: String?,
    val excerpt: Excerpt?,
    @ColumnInfo(name = "featured_image") val featuredImage: String?,
    val format: String?,
    val link: String?,
    val modified: String?,
    val slug: String?,
    val status: String?,
    val sticky: Boolean,
    val title: String?,
    val type: String?,
    val embedded: Embedded?,
    val post_type: String?
)
