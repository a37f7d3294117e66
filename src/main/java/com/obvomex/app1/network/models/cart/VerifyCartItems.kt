package com.obvomex.app1.network.models.cart

/** The cart lines sent for a stock check: product_id, quantity and variation_id of each. */
data class VerifyCartItems(
    val line_items: ArrayList<HashMap<String, String>> = ArrayList(),
)
