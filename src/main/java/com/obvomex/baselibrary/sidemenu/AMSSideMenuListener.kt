package com.obvomex.baselibrary.sidemenu

import com.obvomex.baselibrary.model.AMSSideMenuItem

/**
 * Taps in the side menu and its sub-menus.
 */
interface AMSSideMenuListener {
    fun onAppMenuClicked()

    fun onArrowClicked(position: AMSSideMenuItem)

    fun onCallClicked()

    fun onCloseButtonClicked()

    fun onEmailClicked()

    fun onProfileButtonClicked()

    fun onSettingButtonClicked()

    fun onShareClicked()

    fun onItemClicked(position: AMSSideMenuItem)

    /** Opens the sub-items of [item], drawn with the look of [menu]'s primary or secondary list. */
    fun openSubMenu(item: AMSSideMenuItem, menu: AMSComposeSideMenuValue, isPrimaryMenu: Boolean)

    fun removeSubMenu()
}
