package com.obvomex.app1.network.models.countries

/** A state of a country: its code and name. */
data class State(
    val code: String = "",
    val name: String = "",
)
