/*
 * Room row of the categories table: a category keyed by a numeric term_id, with its children list.
 */
package com.obvomex.app1.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app1.network.models.productCategory.Children

@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val term_id: Long,
    val name: String?,
    val parent: String?,
    val children: List<Children>
)
