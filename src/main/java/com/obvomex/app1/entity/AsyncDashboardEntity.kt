/*
 * Room row of the async_dashboard table, one per item type. Its style and value list are objects
 * Room can store only through type converters.
 */
package com.obvomex.app1.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.obvomex.app1.network.models.asyncDashboard.Style
import com.obvomex.app1.network.models.asyncDashboard.Value

@Entity(tableName = "async_dashboard")
data class AsyncDashboardEntity(
    @PrimaryKey @ColumnInfo(name = "item_type") val itemType: String?,
    val enable: Int,
    val label: String,
    val position: String,
    val style: Style,
    val value: List<Value>
)
