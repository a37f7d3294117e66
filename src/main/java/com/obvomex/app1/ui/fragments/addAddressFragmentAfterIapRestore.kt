/*
 * Creates a fresh address screen and shows it through addFragment.
 */
package com.obvomex.app1.ui.fragments

fun ProductListComposeFragment.addAddressFragmentAfterIapRestore() {
    val fragment = AddressFragmentCompose()
    addFragment(fragment)
}
