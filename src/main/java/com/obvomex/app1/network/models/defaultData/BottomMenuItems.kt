package com.obvomex.app1.network.models.defaultData

/** One entry of the bottom menu (theme.app_settings.app_bottom_menu.bottom_menu_items). */
data class BottomMenuItems(
    val invidual_selected_item_id: String = "",
    val is_default: Int? = null,
    val item_icon: String? = null,
    val item_icon_flaticon_color: String? = null,
    val item_icon_type: String? = null,
    val item_name: String? = null,
    val item_position: Int = 0,
    val item_title: String? = null,
    val item_type: String? = null,
    val post_type: String? = null,
    val rest_base: String? = null,
    val slug: String? = null,
    val status: Int? = null,
    val web_view_url: String? = null,
)
