/*
 * Coroutine block that checks whether queried product details belong to the requested id and
 * reports the outcome as a pair.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope

internal class WishListFragmentQueryAvailableProducts1(
    private val id: String,
    private val productDetails: ProductDetails,
    private val isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, id "a" with productId "a" reports (true, details); any other productId
        // reports (false, null).
        if(id ==productDetails.productId) {
            isAvailable(Pair(true, productDetails))
        }else{
            isAvailable(Pair(false, null))
        }
    }
}
