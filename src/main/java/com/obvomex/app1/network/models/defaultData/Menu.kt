/*
 * Describes the side menu as a plain data holder: the outer class carries the primary, secondary,
 * custom and social item lists with their status and type fields, and the nested Settings and
 * SocialMenu classes hold the menu's look and its social links. Nearly every field is nullable
 * with a null default, so readers must cope with absent keys; default_secondary_menu and menu_logo
 * instead fall back to an empty string.
 */
package com.obvomex.app1.network.models.defaultData

/** The side menu settings (theme.app_settings.menu). */
data class Menu(
    val custom_pro_menus: List<CustomProMenus>? = null,
    val default_menu: CustomProMenus? = null,
    val default_menus: List<Int>? = null,
    val default_secondary_menu: String = "",
    val enable_menu: Int? = null,
    val menu_type: String? = null,
    val primary_menu: List<CustomProMenus>? = null,
    val primary_menu_status: Int? = null,
    val secondary_menu: List<CustomProMenus>? = null,
    val secondary_menu_status: Int? = null,
    val secondary_menu_type: String? = null,
    val settings: Settings? = null,
    val social_menu: List<SocialMenu>? = null,
    val social_menu_status: Int? = null,
) {
    /**
     * Primary and secondary menus get mirrored field groups (grid background and border colour,
     * column count, icon colour and shape, and show-grid, show-icons and show-text flags). Column
     * counts arrive as strings and flags as nullable Ints, not Booleans.
     */
    data class Settings(
        val enable_haptic_on_touch: Int? = null,
        val menu_bar_type: String? = null,
        val menu_bg_colour_object: ColorObject1? = null,
        val menu_border_colour_object: ColorObject1? = null,
        val menu_logo: String = "",
        val menu_text: String? = null,
        val menu_text_colour_object: ColorObject1? = null,
        val primary_menu_grid_bg_colour_object: ColorObject1? = null,
        val primary_menu_grid_border_colour_object: ColorObject1? = null,
        val primary_menu_grid_column: String? = null,
        val primary_menu_icon_color_object: ColorObject1? = null,
        val primary_menu_icon_shape: String? = null,
        val primary_menu_show_grid_layout: Int? = null,
        val primary_menu_show_icons: Int? = null,
        val primary_menu_show_text: Int? = null,
        val primary_menu_text_color_object: ColorObject1? = null,
        val secondary_menu_grid_bg_color_object: ColorObject1? = null,
        val secondary_menu_grid_border_color_object: ColorObject1? = null,
        val secondary_menu_grid_column: String? = null,
        val secondary_menu_icon_color_object: ColorObject1? = null,
        val secondary_menu_icon_shape: String? = null,
        val secondary_menu_show_grid_layout: Int? = null,
        val secondary_menu_show_icons: Int? = null,
        val secondary_menu_show_text: Int? = null,
        val secondary_menu_text_color_object: ColorObject1? = null,
    )

    /**
     * One social link: an icon, a value and a position, each nullable, plus its own status flag.
     */
    data class SocialMenu(
        val item_icon: String? = null,
        val item_position: Int? = null,
        val item_value: String? = null,
        val status: Int? = null,
    )
}
