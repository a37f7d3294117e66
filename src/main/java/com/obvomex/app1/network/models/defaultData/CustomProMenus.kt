package com.obvomex.app1.network.models.defaultData

/** One entry of a custom side menu, with its sub-entries in [children]. */
data class CustomProMenus(
    val children: List<CustomProMenus>? = null,
    val customPro: Boolean = false,
    val individual_selected_item_id: String = "",
    val item_icon: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_icon_type: String? = null,
    val item_name: String? = null,
    val item_position: Int? = null,
    val item_title: String = "",
    val item_type: String = "",
    val `object`: String? = null,
    val object_id: String = "",
    val post_type: String? = null,
    val rest_base: String? = null,
    val slug: String? = null,
    val status: Int? = null,
    val type: String? = null,
    val value: String? = null,
    val web_view_url: String = "",
) {
    /** The id of the object the entry opens; object_id in the menu data. */
    val objectId: String get() = object_id

    /** True for an entry built from a custom menu item. */
    val isCustomProMenu: Boolean get() = customPro
}
