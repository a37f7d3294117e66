package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Callbacks raised by the settings screen rows and title bar. Only onAppearanceClicked has an
 * empty default; all others must be implemented. onOfflineModeClicked receives the new toggle
 * state.
 */
interface AMSSettingsListener {

    /**
     * User clicked on Title bar left button click
     *
     * @param leftButton Clicked left button type
     */
    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType)

    /**
     * User clicked on Language row
     */
    fun onLanguageClicked()

    /**
     * User clicked on Multi site row
     */
    fun onMultiSiteClicked()

    /**
     * User clicked on Appearance row
     */
    fun onAppearanceClicked() {}

    /**
     * User clicked on Chat row
     */
    fun onChatClicked()

    /**
     * User clicked on Delete account row
     */
    fun onDeleteAccountClicked()

    /**
     * User clicked on offline mode row
     */
    fun onOfflineModeClicked(isEnabled: Boolean)

    /**
     * User clicked on Terms & conditions row
     */
    fun onTermsConditionsClicked()

    /**
     * User clicked on Push notification toggle
     */
    fun onPushNotificationClicked()

}
