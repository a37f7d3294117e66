package com.obvomex.app1.network.models.checkoutFields

/** One option of a multi-select checkout field and whether it is ticked. */
data class MultipleOptionData(
    val name: String = "",
    var isSelected: Boolean = false,
)
