/*
 * An entry of a product's default_attributes: attribute name and option.
 */
package com.obvomex.app1.network.models.asyncDashboard

data class DefaultAttribute(
    val name: String? = null,
    val option: String? = null
)
