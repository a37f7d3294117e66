package com.obvomex.app1.network.models.defaultData

/** A "…_colour_object" setting of the theme, holding its colour data. */
data class ColorObject1(
    val app_data: AppDataHeader? = null,
)
