/*
 * Wraps a click callback so that it fires only when more than delayInMillis has passed since the
 * last accepted click, time-stamped in shared state.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class RowClickGuard(
    private val delayInMillis: Long,
    private val onClick: () -> Unit,
    private val lastClickTime: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // The test is strictly greater, so a click exactly delayInMillis after the last one is
        // still dropped.
        if (currentTime - lastClickTime.value > delayInMillis) {
            lastClickTime.value = currentTime
            onClick()
        }
    }
}
