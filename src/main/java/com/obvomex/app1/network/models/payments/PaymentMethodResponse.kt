package com.obvomex.app1.network.models.payments

/** A payment gateway of the store; [isChecked] marks the one picked. */
data class PaymentMethodResponse(
    val enabled: Boolean? = null,
    val id: String? = null,
    val method_title: String? = null,
    val title: String? = null,
) {
    var isChecked: Boolean = false
}
