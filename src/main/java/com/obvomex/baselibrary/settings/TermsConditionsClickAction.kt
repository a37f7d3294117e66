/*
 * Sends a click to onTermsConditionsClicked on the settings listener, if one is set.
 */
package com.obvomex.baselibrary.settings

class TermsConditionsClickAction(private val amsSettingsValue: AMSSettingsValue) : () -> Unit {
    override fun invoke() {
        amsSettingsValue.settingsListener?.onTermsConditionsClicked()
    }
}
