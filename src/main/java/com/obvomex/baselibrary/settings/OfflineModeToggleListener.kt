/*
 * Flips the shared toggle state on every change. The new value comes from negating the stored
 * state, not from the argument, and the listener gets it first: when the state is false, the
 * listener receives true and the state then becomes true.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class OfflineModeToggleListener(
    private val amsSettingsValue: AMSSettingsValue,
    private val isToggleChecked: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        amsSettingsValue.settingsListener?.onOfflineModeClicked(!isToggleChecked.value)
        isToggleChecked.value = !isToggleChecked.value
    }
}
