package com.obvomex.app1.network.models.defaultData

/** One ad: its kind, unit, size and the screens it is placed on. */
data class AppMonetizationDataItem(
    val ad_position: String = "",
    val ad_status: String? = null,
    val android_ad_custom_script: String = "",
    val android_ad_unit_id: String = "",
    val custom_ad_height: String = "",
    val custom_ad_width: String = "",
    val location: List<Location> = ArrayList(),
    val type: String? = null,
)
