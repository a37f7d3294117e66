/*
 * Opens a new AddressFragmentCompose through the given HomeFragment's addFragment when run.
 */
package com.obvomex.app1.ui.fragments

class NavigateToAddressRetryTask(private val fragment: HomeFragment) {
    fun run() {
        fragment.addFragment(AddressFragmentCompose())
    }
}
