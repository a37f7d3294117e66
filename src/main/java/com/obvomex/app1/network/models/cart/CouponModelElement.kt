package com.obvomex.app1.network.models.cart

/** A coupon as the store serves it, with its restrictions; [youSaved] is what it saved this cart. */
data class CouponModelElement(
    var amount: String? = null,
    var code: String? = null,
    val description: String? = null,
    val discount_type: String? = null,
    val email_restrictions: List<String>? = null,
    val exclude_sale_items: Boolean? = null,
    val excluded_product_categories: List<Long>? = null,
    val excluded_product_ids: List<Long>? = null,
    val free_shipping: Boolean? = null,
    val individual_use: Boolean? = null,
    val maximum_amount: String? = null,
    val minimum_amount: String? = null,
    val product_categories: List<Long>? = null,
    val product_ids: List<Long>? = null,
    val usage_count: Int? = null,
    val usage_limit: Int? = null,
    val usage_limit_per_user: Int? = null,
    val used_by: List<String>? = null,
    var youSaved: Double = 0.0,
)
