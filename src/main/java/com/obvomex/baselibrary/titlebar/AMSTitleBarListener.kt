package com.obvomex.baselibrary.titlebar

/**
 * Taps on the title bar's buttons and its search field. A screen overrides only the events it
 * handles; the others are ignored.
 */
interface AMSTitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {}

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {}

    fun onSearchBarClicked() {}

    /** The search text, when the user submits it. */
    fun onSearchFinished(text: String) {}

    fun onSearchClearClicked() {}
}
