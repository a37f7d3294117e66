/*
 * Starts an order for the id with the product details held in the pair.
 */
package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.ProductDetails

fun ProductListComposeFragment.createOrderForIapProduct(id: String, pair: Pair<Boolean, ProductDetails?>) {
    // The pair's second value must be set; a null there throws.
    createOrder(id, pair.second!!)
}
