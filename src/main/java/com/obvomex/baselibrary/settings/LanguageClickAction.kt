/*
 * Sends a click to onLanguageClicked on the settings listener, if one is set.
 */
package com.obvomex.baselibrary.settings

class LanguageClickAction(private val amsSettingsValue: AMSSettingsValue) : () -> Unit {
    override fun invoke() {
        amsSettingsValue.settingsListener?.onLanguageClicked()
    }
}
