/*
 * Room row of the secondary_menu table, with the same columns as primary_menu, keyed by menu_id.
 */
package com.obvomex.app1.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app1.network.models.customMenu.CustomMenuItem

/**
 * Columns are named menu_id, object_id and post_type, not after the Kotlin property names.
 */
@Entity(tableName = "secondary_menu")
data class SecondaryMenuEntity(
    @PrimaryKey @ColumnInfo(name = "menu_id") val menuId: String,
    val title: String?,
    val type: String?,
    val `object`: String?,
    @ColumnInfo(name = "object_id") val objectId: String?,
    @ColumnInfo(name = "post_type") val postType: String?,
    val url: String?,
    val children: List<CustomMenuItem>
)
