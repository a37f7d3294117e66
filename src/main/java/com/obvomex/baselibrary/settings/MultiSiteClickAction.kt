/*
 * Debounced click handler that calls onMultiSiteClicked only after more than delayInMillis has
 * passed since the last accepted click.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class MultiSiteClickAction(
    private val delayInMillis: Long,
    private val amsSettingsValue: AMSSettingsValue,
    private val lastClickTime: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With delayInMillis 500 and the last accepted click at 1000, a click at 1400 is dropped
        // and a click at 1600 is passed on.
        if (currentTime - lastClickTime.value > delayInMillis) {
            lastClickTime.value = currentTime
            amsSettingsValue.settingsListener?.onMultiSiteClicked()
        }
    }
}
