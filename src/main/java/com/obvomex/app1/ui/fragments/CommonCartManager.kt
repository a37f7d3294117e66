package com.obvomex.app1.ui.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value

/**
 * The cart controls of a product row on the home screen: the cart icon, plus and minus set the
 * product's quantity in the stored cart through [HomeFragment.addToCart], and the controls then
 * show the quantity the cart holds (unchanged when offline, where addToCart only warns).
 */
class CommonCartManager(private val fragment: HomeFragment) {

    private fun cartQuantity(item: Value): Int =
        ApiData.getInstance().getCartProducts(fragment.requireContext())
            .firstOrNull { it.id == item.id }?.quantity?.toIntOrNull() ?: 0

    /** Shows the quantity with plus and minus while the cart holds the product, else the cart icon. */
    private fun showQuantity(item: Value, cartIcon: ImageView, quantityTextView: TextView, plus: ImageView, minus: ImageView) {
        val quantity = cartQuantity(item)
        val inCart = quantity > 0
        cartIcon.visibility = if (inCart) View.GONE else View.VISIBLE
        quantityTextView.visibility = if (inCart) View.VISIBLE else View.GONE
        plus.visibility = if (inCart) View.VISIBLE else View.GONE
        minus.visibility = if (inCart) View.VISIBLE else View.GONE
        quantityTextView.text = quantity.toString()
    }

    /** The cart icon: one more of the product in the cart. */
    fun increaseQuantity(cartIcon: ImageView, item: Value, plus: ImageView, minus: ImageView, quantityTextView: TextView) {
        fragment.addToCart(item, cartQuantity(item) + 1)
        showQuantity(item, cartIcon, quantityTextView, plus, minus)
    }

    /**
     * The plus: one more of the product in the cart. The row's controls in [layoutCart] stay as
     * they are, only the quantity changes.
     */
    fun provideDefaultQuantity(quantityTextView: TextView, productItem: Value, layoutCart: View) {
        fragment.addToCart(productItem, cartQuantity(productItem) + 1)
        quantityTextView.text = cartQuantity(productItem).toString()
    }

    /** The minus: one fewer of the product; at none it leaves the cart and the cart icon returns. */
    fun decreaseQuantity(item: Value, cartIcon: ImageView, quantityTextView: TextView, minus: ImageView, plus: ImageView) {
        fragment.addToCart(item, maxOf(cartQuantity(item) - 1, 0))
        showQuantity(item, cartIcon, quantityTextView, plus, minus)
    }
}
