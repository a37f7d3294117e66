/*
 * Holds, in plain mutable fields, the whole configuration of the settings screen: its listener,
 * title bar, which rows are enabled, the toggle states and the label and value of each row. Every
 * flag starts false and most labels start empty, so nothing is enabled until it is set.
 * appearanceLabel is the only label with non-empty text by default. The class has no logic of its
 * own.
 */
package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Content of the settings screen: which rows it shows, their labels and values, the title bar and
 * the listener of the rows.
 */
class AMSSettingsValue {
    var settingsListener: AMSSettingsListener? = null
    var titleBarLeftButton: AMSTitleBar.LeftButtonType? = null
    var titleHeading: String = ""
    var version: String = ""

    var isNotificationsEnabled: Boolean = false
    var isLanguageEnabled: Boolean = false
    var isChatEnabled: Boolean = false
    var isTncEnabled: Boolean = false
    var isOfflineModeEnabled: Boolean = false
    var isMultisiteEnabled: Boolean = false
    var isAppearanceEnabled: Boolean = false
    var showCurrency: Boolean = false

    var notificationsToggleChecked: Boolean = false
    var offlineModeToggleChecked: Boolean = false

    var pushNotificationsLabel: String = ""
    var notificationsLabel: String = ""
    var offlineModeLabel: String = ""
    var appearanceLabel: String = "Appearance"
    var mergeAppLabel: String = ""
    var mergeAppName: String = ""
    var currencyLabel: String = ""
    var currencyValue: String = ""
    var languageLabel: String = ""
    var languageText: String = ""
    var tncLabel: String = ""
    var chatLabel: String = ""
}
