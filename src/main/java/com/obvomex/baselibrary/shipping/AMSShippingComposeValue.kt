package com.obvomex.baselibrary.shipping

/**
 * The button under the shipping method list; its label is set once translated.
 */
class AMSShippingComposeValue {
    var text: String = ""
}
