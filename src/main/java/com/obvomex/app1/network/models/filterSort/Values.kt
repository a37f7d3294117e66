package com.obvomex.app1.network.models.filterSort

/** A term of a product filter group; [selected] marks it as picked. */
data class Values(
    val label: String? = null,
    val term_id: String = "",
    var selected: Boolean = false,
)
