/*
 * A category of a dashboard product: id and name, both nullable.
 */
package com.obvomex.app1.network.models.asyncDashboard

data class Category(
    val id: Long? = null,
    val name: String? = null
)
