package com.obvomex.app1.network.models.defaultData

/**
 * A color setting: its color stops, their locations, the gradient angle and type.
 */
data class AppDataHeader(
    val angle: String? = null,
    val colors: ArrayList<Colors>? = null,
    val locations: List<Float>? = null,
    val type: String? = null
)
