package com.obvomex.app1.network.models.order

/** A product line of an order. */
data class LineItem(
    val ams_order_thumbnail: String = "",
    val image: Image? = null,
    val meta_data: List<MetaData>? = null,
    val name: String = "",
    val parent_name: String? = null,
    val product_id: String = "",
    val quantity: Int? = null,
    val subtotal: String = "",
    val total: String? = null,
) {
    data class Image(
        val src: String? = null,
    )

    /** A detail of the line, e.g. the chosen size of a variation. */
    data class MetaData(
        val display_key: String = "",
        val display_value: String? = null,
    )
}
