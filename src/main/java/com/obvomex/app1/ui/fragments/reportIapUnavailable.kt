/*
 * Reports false to isAvailable at once, without checking anything.
 */
package com.obvomex.app1.ui.fragments

fun ProductListComposeFragment.reportIapUnavailable(isAvailable: (Boolean) -> Unit) {
    isAvailable(false)
}
