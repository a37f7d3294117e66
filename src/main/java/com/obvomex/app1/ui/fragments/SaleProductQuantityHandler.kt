/*
 * Adds a sale product to the cart when the device is online. It hides the add-to-cart icon and
 * shows the quantity controls, starting the count at 1. It then adds one unit through
 * HomeFragment. When offline, it passes the connection error text through
 * AMSLanguageUtils.downloadLanguageStaticModel and toasts the resulting message.
 */
package com.obvomex.app1.ui.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.obvomex.app1.R
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class SaleProductQuantityHandler(
    private val fragment: HomeFragment,
    private val addToCart: ImageView,
    private val quantityText: TextView,
    private val addQuantity: ImageView,
    private val deleteQuantity: ImageView,
    private val product: Value
) {
    fun run() {
        if (Utils.isOnline(fragment.requireContext())) {
            addToCart.visibility = View.GONE
            quantityText.visibility = View.VISIBLE
            quantityText.text = "1"
            addQuantity.visibility = View.VISIBLE
            deleteQuantity.visibility = View.VISIBLE
            // The quantity 1 matches the "1" set in quantityText, so the view and the cart start
            // in step.
            fragment.addToCart(product, 1)
        } else {
            val internetErrorMsg = fragment.getString(R.string.internet_connect_error_msg)
            AMSLanguageUtils.downloadLanguageStaticModel(internetErrorMsg) { msg ->
                showMessage(fragment, msg)
            }
        }
    }

    companion object {
        private fun showMessage(fragment: HomeFragment, msg: String) {
            // requireContext throws IllegalStateException if the fragment is detached when the
            // message arrives.
            Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
    }
}
