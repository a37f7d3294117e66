/*
 * One menu entry; children holds its sub-entries as the same type, and ID reads 0 when absent.
 */
package com.obvomex.app1.network.models.customMenu

data class CustomMenuItem(
    val ID: Int = 0,
    val children: List<CustomMenuItem> = listOf(),
    val `object`: String? = null,
    val object_id: String? = null,
    val post_type: String? = null,
    val title: String? = null,
    val type: String? = null,
    val url: String? = null
)
