package com.obvomex.app1.network.models.defaultData

/** One ad slot of a screen in theme.app_monetization.android. */
data class AdModel(
    val ad_position: String? = null,
    val ad_unit_id: String? = null,
)
