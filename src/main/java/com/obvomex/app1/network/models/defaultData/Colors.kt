package com.obvomex.app1.network.models.defaultData

data class Colors(
    val alpha: Float = 1f,
    val hex: String? = null
)
