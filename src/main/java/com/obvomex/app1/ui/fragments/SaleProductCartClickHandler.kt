/*
 * Looks up in-app products for a sale product's id through HomeFragment and reacts to the returned
 * boolean state. When the state is false, onCartState clicks the add-to-cart icon if it is
 * visible, or else disables the cart layout. A true state leaves the views unchanged.
 */
package com.obvomex.app1.ui.fragments

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.obvomex.app1.network.models.asyncDashboard.Value
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaleProductCartClickHandler(
    private val fragment: HomeFragment,
    private val product: Value,
    private val addToCart: ImageView,
    private val cartLayout: RelativeLayout
) {
    fun run() {
        val productId = product.id.toString()
        fragment.getIAPProducts(productId) { state ->
            onCartState(addToCart, cartLayout, state)
        }
    }

    companion object {
        fun onCartState(addToCart: ImageView, cartLayout: RelativeLayout, state: Boolean) {
            if (!state) {
                // View reads and writes run on Dispatchers.Main, as Android views require.
                CoroutineScope(Dispatchers.Main).launch {
                    if (addToCart.visibility == View.VISIBLE) {
                        addToCart.performClick()
                    } else {
                        cartLayout.isEnabled = false
                    }
                }
            }
        }
    }
}
