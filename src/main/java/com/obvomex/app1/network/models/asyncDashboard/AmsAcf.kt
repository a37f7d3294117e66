package com.obvomex.app1.network.models.asyncDashboard

/** A custom field of a product as the store sends it: its label and its value (text or number). */
data class AmsAcf(
    val label: String = "",
    val value: Any? = null
)
