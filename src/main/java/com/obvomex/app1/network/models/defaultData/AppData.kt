package com.obvomex.app1.network.models.defaultData

/** A colour setting: one or more colour stops, with the gradient type, angle and stop locations. */
data class AppData(
    val angle: String? = null,
    val colors: ArrayList<Colors>? = null,
    val locations: List<String>? = null,
    val type: String? = null,
)
