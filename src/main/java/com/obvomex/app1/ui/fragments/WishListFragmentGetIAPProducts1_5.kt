/*
 * Coroutine block that ignores its scope and reports unavailability by calling the supplied
 * callback with false.
 */
package com.obvomex.app1.ui.fragments

import kotlinx.coroutines.CoroutineScope

internal class WishListFragmentGetIAPProducts1_5(
    private val isAvailable: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isAvailable(false)
    }
}
