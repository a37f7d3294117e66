package com.obvomex.baselibrary.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events of the language screen.
 */
interface AMSLanguageListener {
    /**
     * A language was chosen. The listener confirms the change with [onLanguageChangeConfirm], or
     * drops it with [onBottomSheetDismiss].
     */
    fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onBottomSheetDismiss: () -> Unit,
        onLanguageChangeConfirm: () -> Unit,
    )

    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType)
}
