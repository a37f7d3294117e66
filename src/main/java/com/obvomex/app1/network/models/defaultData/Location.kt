package com.obvomex.app1.network.models.defaultData

/** Where an ad shows: the module (screen), the item it is limited to ("" for all) and top or bottom. */
data class Location(
    val ad_position: String = "",
    val item: String = "",
    val module_name: String = "",
)
