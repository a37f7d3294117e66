/*
 * An entry of a product's linked_products; every field is nullable.
 */
package com.obvomex.app1.network.models.asyncDashboard

data class LinkedProduct(
    val id: String? = null,
    val name: String? = null,
    val quantity: String? = null,
    val active: Boolean? = null
)
