package com.obvomex.app1.network.models.asyncDashboard

/**
 * A product attribute (e.g. Size with options S, M, L). On a variation it carries the one
 * [option] the variation has; [defaultSelectedValue] holds the option the user has picked.
 */
data class Attribute(
    val name: String? = null,
    val slug: String? = null,
    val option: String = "",
    val options: List<String> = ArrayList(),
    val variation: Boolean = false,
    val visible: Boolean = false,
    var defaultSelectedValue: String = "",
)
