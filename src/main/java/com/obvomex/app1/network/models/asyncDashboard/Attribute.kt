package com.obvomex.app1.network.models.asyncDashboard

data class Attribute(
    var defaultSelectedValue: String? = null,
    val name: String? = null,
    val option: String? = null,
    val options: List<String> = listOf(),
    val variation: Boolean = false
)
