package com.obvomex.app1.network.models.filterSort

/** A product filter group (e.g. Colour) with the terms it offers. */
data class FilterResponse(
    val id: String = "",
    val label: String = "",
    val values: List<Values> = ArrayList(),
)
