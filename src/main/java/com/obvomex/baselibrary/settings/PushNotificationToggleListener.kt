/*
 * Reports every toggle change to the listener's onPushNotificationClicked, and the checked value
 * is not passed on.
 */
package com.obvomex.baselibrary.settings

class PushNotificationToggleListener(
    private val amsSettingsValue: AMSSettingsValue
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        amsSettingsValue.settingsListener?.onPushNotificationClicked()
    }
}
