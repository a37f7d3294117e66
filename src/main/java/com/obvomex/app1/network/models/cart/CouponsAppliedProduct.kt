package com.obvomex.app1.network.models.cart

import com.obvomex.app1.network.models.asyncDashboard.Value

/**
 * A cart product while coupons are checked against it: its price before discounts, the coupons
 * that apply to it and the price after them.
 */
data class CouponsAppliedProduct(
    val product: Value,
    val quantity: Int,
    val basePrice: Double,
    var isPrinted: Boolean,
) {
    val coupons: ArrayList<CouponProperties> = ArrayList()
    var discountedPrice: Double = 0.00

    val onSale: Boolean get() = product.on_sale == true

    /** Applies the coupon [code] to this product, once. */
    fun addCoupons(code: String, type: String, amount: String, description: String) {
        if (coupons.none { it.code == code }) {
            coupons.add(CouponProperties(code, type, amount, description))
        }
    }

    /** Takes the coupon [code] off this product. */
    fun removeCoupons(code: String) {
        coupons.removeAll { it.code == code }
    }

    fun removeAllCoupons() {
        coupons.clear()
    }

    /** A coupon applied to the product: its code, discount type and amount. */
    data class CouponProperties(
        val code: String,
        val type: String,
        var amount: String,
        val description: String,
    )
}
