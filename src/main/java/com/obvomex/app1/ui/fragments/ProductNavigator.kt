package com.obvomex.app1.ui.fragments

import android.content.Context
import android.os.Bundle
import com.obvomex.app1.ui.activities.HomeActivity

/**
 * Opens a product's details screen by its id from a screen hosted in HomeActivity (the context is
 * that activity). The id must be numeric, as the details screen reads it as a Long.
 */
object ProductNavigator {
    fun navigateToProduct(context: Context, productId: String) {
        val fragment = ProductDetailsFragment()
        val bundle = Bundle()
        bundle.putLong("product_id", productId.toLong())
        fragment.arguments = bundle
        (context as HomeActivity).addFragment(fragment)
    }
}
