/*
 * Passes the id and the result's product details to HomeFragment.createOrder; a null second value
 * throws.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails

class CreateOrderTask(
    private val fragment: HomeFragment,
    private val id: String,
    private val result: Pair<Boolean, ProductDetails?>
) {
    fun run() {
        fragment.createOrder(id, result.second!!)
    }
}
