package com.obvomex.baselibrary.custompages

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events of the page and category list screens drawn with Compose.
 */
interface AMSPageListComposeListener {
    /** The arrow of an entry with sub-entries. */
    fun onArrowClicked(positionItem: AMSPageListValue)

    fun onItemClick(positionItem: AMSPageListValue)

    fun onRefreshButtonClick()

    fun onTimeOutClicked() {}

    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType)

    fun onItemLoaded() {}

    fun onErrorReceived() {}
}
