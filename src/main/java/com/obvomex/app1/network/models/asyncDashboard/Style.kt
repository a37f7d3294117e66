package com.obvomex.app1.network.models.asyncDashboard

/**
 * The style block of a dashboard section: colors, fonts, shapes and column counts.
 */
data class Style(
    val blog_categories_bg_color: String? = null,
    val blog_categories_bg_color_object: SectionButtonColorObject? = null,
    val blog_categories_columns: Int = 0,
    val blog_categories_shape: String? = null,
    val blog_categories_text_color: String? = null,
    val blog_categories_text_color_object: SectionButtonColorObject? = null,
    val categories_solid_bg_color: String? = null,
    val categories_solid_bg_color_object: SectionButtonColorObject? = null,
    val categories_solid_text_color: String? = null,
    val categories_solid_text_color_object: SectionButtonColorObject? = null,
    val categories_text_font_color: String? = null,
    val categories_text_font_color_object: SectionButtonColorObject? = null,
    val main_banner_font_color: String? = null,
    val main_banner_font_color_object: SectionButtonColorObject? = null,
    val main_banner_font_name: String? = null,
    val main_banner_font_size: String = "",
    val main_banner_solid_color: String? = null,
    val main_banner_solid_color_object: SectionButtonColorObject? = null,
    val main_banner_text: String? = null,
    val product_categories_columns: Int = 0,
    val product_categories_shape: String? = null,
    val product_categories_type: Int = 0,
    val section_bg_color: String? = null,
    val section_bg_color_object: SectionButtonColorObject? = null,
    val section_button_color: String? = null,
    val section_button_color_object: SectionButtonColorObject? = null,
    val section_button_text_color: String? = null,
    val section_button_text_color_object: SectionButtonColorObject? = null,
    val section_heading_color: String? = null,
    val section_heading_color_object: SectionButtonColorObject? = null,
    val show_product_category_name: String? = null,
    val view_type: String? = null
)
