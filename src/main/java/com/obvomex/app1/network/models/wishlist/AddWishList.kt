package com.obvomex.app1.network.models.wishlist

/** The body of a wishlist add or remove request: the product. */
data class AddWishList(
    val product_id: String? = null,
)
