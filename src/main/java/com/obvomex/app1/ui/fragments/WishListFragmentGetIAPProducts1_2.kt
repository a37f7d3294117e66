/*
 * Coroutine block that starts an order on the wish list fragment for the given id and queried
 * product details.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope

internal class WishListFragmentGetIAPProducts1_2(
    private val fragment: WishListFragment,
    private val id: String,
    private val result: Pair<Boolean, ProductDetails?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The second element of result is asserted non-null, so launch this only with a pair that
        // carries product details.
        fragment.createOrder(id,result.second!!)
    }
}
