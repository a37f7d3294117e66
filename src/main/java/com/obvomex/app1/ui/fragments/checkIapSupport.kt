/*
 * Forwards the status that getIAPProducts reports for the id to isIAP.
 */
package com.obvomex.app1.ui.fragments

fun ProductListComposeFragment.checkIapSupport(id: String, isIAP: (Boolean) -> Unit) {
    getIAPProducts(id) { status ->
        isIAP(status)
    }
}
