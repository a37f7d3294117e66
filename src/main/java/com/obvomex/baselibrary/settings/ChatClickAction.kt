/*
 * Sends a click to onChatClicked on the settings listener, if one is set.
 */
package com.obvomex.baselibrary.settings

class ChatClickAction(private val amsSettingsValue: AMSSettingsValue) : () -> Unit {
    override fun invoke() {
        amsSettingsValue.settingsListener?.onChatClicked()
    }
}
