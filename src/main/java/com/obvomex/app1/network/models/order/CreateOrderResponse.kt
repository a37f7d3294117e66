package com.obvomex.app1.network.models.order

/** An order as the store returns it after checkout and in the order history. */
data class CreateOrderResponse(
    val billing: Address? = null,
    val currency_symbol: String? = null,
    val customer_note: String? = null,
    val date_created: String? = null,
    val date_paid: String? = null,
    val discount_total: String? = null,
    val id: Long? = null,
    val line_items: ArrayList<LineItem>? = null,
    val order_checkout_payment_url: String? = null,
    val payment_method: String = "",
    val payment_method_title: String? = null,
    val payment_url: String? = null,
    val shipping: Address? = null,
    val shipping_total: String? = null,
    val status: String? = null,
    val total: String? = null,
    val total_tax: String? = null,
) {
    /** The billing or shipping address of the order. */
    data class Address(
        val address_1: String? = null,
        val address_2: String? = null,
        val city: String? = null,
        val company: String? = null,
        val country: String? = null,
        val email: String? = null,
        val first_name: String? = null,
        val last_name: String? = null,
        val phone: String? = null,
        val postcode: String? = null,
        val state: String? = null,
    )
}
