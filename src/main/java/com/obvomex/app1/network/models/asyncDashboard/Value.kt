package com.obvomex.app1.network.models.asyncDashboard

import com.obvomex.app1.network.models.commonModel.Content
import com.obvomex.app1.network.models.commonModel.Excerpt
import com.obvomex.app1.network.models.commonModel.Title

/**
 * One entry of a dashboard section: a product, a post, a category or a banner, depending on the
 * section.
 */
data class Value(
    var id: Long = 0,
    val ams_acf: List<AmsAcf>? = null,
    val ams_default_variation_id: Long = 0,
    var ams_price_to_display: String? = null,
    val ams_product_discount_percentage: Double = 0.0,
    val attributes: ArrayList<Attribute>? = null,
    val author: Long = 0,
    val average_rating: String? = null,
    val backorders: String? = null,
    val button_text: String? = null,
    val categories: List<Category>? = null,
    val content: Content = Content(),
    val count: Int? = null,
    val date: String? = null,
    val default_attributes: List<DefaultAttribute>? = null,
    val description: String = "",
    val excerpt: Excerpt = Excerpt(),
    val external_url: String = "",
    val featured: Boolean = false,
    val featuredImageSource: String? = null,
    val format: String? = null,
    val image: Image? = null,
    val image_src: String? = null,
    val images: ArrayList<Image> = arrayListOf(),
    val link: String? = null,
    val linked_products: List<LinkedProduct>? = null,
    val low_stock_amount: Any? = null,
    val manage_stock: Any? = null,
    val meta_data: List<MetaData>? = null,
    val modified: String? = null,
    val name: String? = null,
    val on_sale: Boolean = false,
    val parent: Int? = null,
    var parent_id: Long? = null,
    val permalink: String? = null,
    var price: String? = null,
    val purchasable: Any? = null,
    val rating_count: Int = 0,
    val regular_price: String? = null,
    val related_ids: List<Long> = listOf(),
    val sale_price: String? = null,
    val short_description: String = "",
    val sku: String? = null,
    val slug: String? = null,
    val sold_individually: Boolean = false,
    val status: String? = null,
    val sticky: Boolean = false,
    val stock_quantity: Int? = null,
    val stock_status: String? = null,
    val target_url: String? = null,
    val title: Title = Title(),
    val type: String? = null,
    val variations: List<Long>? = null,
    val virtual: Boolean? = null
)
