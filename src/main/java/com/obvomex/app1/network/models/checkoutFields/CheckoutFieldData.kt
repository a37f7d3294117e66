package com.obvomex.app1.network.models.checkoutFields

/** The checkout form as the store has set it up: its billing, shipping and additional fields. */
data class CheckoutFieldData(
    val checkout_additional_fields: List<CustomCheckoutField>? = null,
    val checkout_billing_fields: List<CustomCheckoutField>? = null,
    val checkout_shipping_fields: List<CustomCheckoutField>? = null,
)
