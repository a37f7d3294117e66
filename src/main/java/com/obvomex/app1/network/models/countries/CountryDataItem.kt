package com.obvomex.app1.network.models.countries

/** A country: its code (e.g. "US"), name and states. */
data class CountryDataItem(
    val code: String = "",
    val name: String = "",
    val states: ArrayList<State> = ArrayList(),
)
