/*
 * Reports through isAvailable whether the billing product details belong to the requested id.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails

fun ProductListComposeFragment.checkProductAvailability(
    id: String,
    productDetails: ProductDetails,
    isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit,
) {
    // An exact, case-sensitive id match yields (true, details); any mismatch yields (false, null).
    if (id == productDetails.productId) {
        isAvailable(
            Pair(
                true, productDetails
            )
        )
    } else {
        isAvailable(
            Pair(
                false, null
            )
        )
    }
}
