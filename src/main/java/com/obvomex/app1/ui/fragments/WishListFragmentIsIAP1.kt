/*
 * Coroutine block that asks the wish list fragment for in-app products matching id and forwards
 * its Boolean answer to isIAP.
 */
package com.obvomex.app1.ui.fragments

import kotlinx.coroutines.CoroutineScope

internal class WishListFragmentIsIAP1(
    private val fragment: WishListFragment,
    private val id: String,
    private val isIAP: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getIAPProducts(id) { isIAP(it) }
    }
}
