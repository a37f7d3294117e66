/*
 * Tells viewModel2 to open the login screen, then adds a new login fragment.
 */
package com.obvomex.app1.ui.fragments

fun ProductListComposeFragment.openLoginAfterIap() {
    viewModel2.openLoginScreen()
    val fragment = LoginFragment()
    addFragment(fragment)
}
