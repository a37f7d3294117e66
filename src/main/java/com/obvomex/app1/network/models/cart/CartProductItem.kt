package com.obvomex.app1.network.models.cart

import com.obvomex.app1.network.models.asyncDashboard.Attribute
import com.obvomex.app1.network.models.asyncDashboard.Value

/**
 * A product in the cart as the app keeps it: what the cart screen shows (name, prices, image,
 * stock text), the quantity, the chosen variation and its attributes, the reward points it earns
 * and the product itself ([value], [originalProduct]).
 */
data class CartProductItem(
    var id: Long = 0,
    var name: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var quantity: String = "",
    var imageUrl: String = "",
    var variationId: String? = null,
    var attributes: String = "",
    var selectedAttributes: ArrayList<Attribute> = ArrayList(),
    var points: Double = 0.0,
    var stockStatus: String? = null,
    var stockStatusVisible: Boolean = false,
    var inStock: Boolean = false,
    var onSale: Boolean = false,
    var ratingCount: Int? = null,
    var averageRating: String? = null,
    var value: Value? = null,
    var originalProduct: Value? = null,
)
