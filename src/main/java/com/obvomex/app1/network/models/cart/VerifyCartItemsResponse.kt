package com.obvomex.app1.network.models.cart

/** The stock check answer: the current stock of each cart line. */
data class VerifyCartItemsResponse(
    val line_items: List<LineItem>? = null,
) {
    data class LineItem(
        val product_id: String? = null,
        val stock_quantity: Int? = null,
        val stock_status: String? = null,
    )
}
