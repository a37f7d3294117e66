package com.obvomex.baselibrary.payments

/**
 * One payment method of the list.
 */
class AMSPaymentsValue {
    var id: String = ""
    var title: String = ""
}
