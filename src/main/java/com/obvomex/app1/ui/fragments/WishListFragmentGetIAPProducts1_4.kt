/*
 * Coroutine block that tells the fragment's second view model to open login, then adds a
 * LoginFragment screen.
 */
package com.obvomex.app1.ui.fragments

import kotlinx.coroutines.CoroutineScope

internal class WishListFragmentGetIAPProducts1_4(
    private val fragment: WishListFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel2.openLoginScreen()
        fragment.addFragment(LoginFragment())
    }
}
