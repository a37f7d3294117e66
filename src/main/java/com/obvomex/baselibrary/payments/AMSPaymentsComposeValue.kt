package com.obvomex.baselibrary.payments

import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * The button under the payment method list: its paint, text colour and label.
 */
class AMSPaymentsComposeValue {
    var buttonColor: AMSColorModel = AMSColorModel()
    var textColor: AMSColorItem = AMSColorItem()
    var text: String = ""
}
