/*
 * Sends a click to the listener's onAppearanceClicked, and does nothing when no listener is set.
 */
package com.obvomex.baselibrary.settings

class AppearanceClickAction(private val amsSettingsValue: AMSSettingsValue) : () -> Unit {
    override fun invoke() {
        amsSettingsValue.settingsListener?.onAppearanceClicked()
    }
}
