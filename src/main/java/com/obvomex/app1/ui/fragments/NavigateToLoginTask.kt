/*
 * Opens a new LoginFragment through the given HomeFragment's addFragment when run.
 */
package com.obvomex.app1.ui.fragments

class NavigateToLoginTask(private val fragment: HomeFragment) {
    fun run() {
        fragment.addFragment(LoginFragment())
    }
}
