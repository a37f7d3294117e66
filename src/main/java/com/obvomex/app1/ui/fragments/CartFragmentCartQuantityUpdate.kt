package com.obvomex.app1.ui.fragments

import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.cart.CartProductItem

/**
 * Stores the new quantity for the cart item locally, then lets the shared
 * view model refresh that product.
 */
suspend fun CartFragment.updateCartQuantity(
    cartProduct: CartProductItem,
    newQuantity: Int
) {
    val context = requireContext()
    // Must stay before the refresh, which receives only the id, not the quantity.
    ApiData.getInstance().setCartQuantityWithId(
        context,
        cartProduct.id,
        newQuantity.toString()
    )
    sharedViewModel.updateProductQuantity(cartProduct.id)
}
