package com.obvomex.app1.network.models.asyncDashboard

/** A row of the product's additional information: a name and its values. */
data class CommonAttributeData(
    val name: String = "",
    val options: ArrayList<String>? = null,
)
