package com.obvomex.baselibrary.model

/**
 * One tab of the bottom bar: its icon, label, whether it carries a count badge, and whether it is
 * the tab selected at start.
 */
class AMSBottomMenuList {
    var isFlatIcon: Boolean = false
    var isBlackIcon: Boolean = false
    var isIconBadget: Boolean = false
    var imageUrl: String = ""
    var textValue: String? = null

    /** 1 marks the tab opened when the bar is created. */
    var defaultTab: Int? = null
        private set

    fun setDefault(isDefault: Int?) {
        defaultTab = isDefault
    }
}
