package com.obvomex.baselibrary.payments

/**
 * A payment method chosen in the list.
 */
interface AMSPaymentsListener {
    fun onItemClicked(item: AMSPaymentsValue)
}
