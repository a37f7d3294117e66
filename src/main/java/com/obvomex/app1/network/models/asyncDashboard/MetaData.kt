/*
 * A product meta_data entry; value is Any?, so Gson picks its type.
 */
package com.obvomex.app1.network.models.asyncDashboard

data class MetaData(
    val key: String? = null,
    val value: Any? = null
)
