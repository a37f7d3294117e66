/*
 * Reports to a callback whether the given product details match the requested id.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails

class ProductAvailabilityTask(
    private val id: String,
    private val productDetails: ProductDetails,
    private val isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit
) {
    fun run() {
        // A mismatch yields (false, null), so callers receive no details.
        if (id == productDetails.productId) {
            isAvailable(Pair(true, productDetails))
        } else {
            isAvailable(Pair(false, null))
        }
    }
}
