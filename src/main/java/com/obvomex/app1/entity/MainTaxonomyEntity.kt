/*
 * Room row of the main_taxonomy table: one taxonomy per id, with its rest_base.
 */
package com.obvomex.app1.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "main_taxonomy")
data class MainTaxonomyEntity(
    @PrimaryKey val id: String,
    val slug: String?,
    val name: String?,
    val taxonomy: String?,
    val link: String?,
    val rest_base: String?
)
