/*
 * Creates a fresh address screen and shows it via addFragment.
 */
package com.obvomex.app1.ui.fragments

fun ProductListComposeFragment.addAddressFragmentAfterIap() {
    val fragment = AddressFragmentCompose()
    addFragment(fragment)
}
