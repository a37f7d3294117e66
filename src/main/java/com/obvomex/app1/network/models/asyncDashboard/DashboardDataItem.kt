package com.obvomex.app1.network.models.asyncDashboard

/**
 * One home screen section: its kind ([item_type]), whether it is shown, its heading, its order,
 * its style and the items (products, posts, banners …) it lists.
 */
data class DashboardDataItem(
    val enable: Int = 0,
    val item_type: String? = null,
    val label: String = "",
    val position: String = "",
    val style: Style = Style(),
    val value: List<Value> = ArrayList(),
)
