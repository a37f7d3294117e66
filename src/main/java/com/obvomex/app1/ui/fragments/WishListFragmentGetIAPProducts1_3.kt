/*
 * Coroutine block that, when run, adds a new AddressFragmentCompose screen through the wish list
 * fragment's addFragment.
 */
package com.obvomex.app1.ui.fragments

import kotlinx.coroutines.CoroutineScope

internal class WishListFragmentGetIAPProducts1_3(
    private val fragment: WishListFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.addFragment(AddressFragmentCompose())
    }
}
