/*
 * Adapts title bar events to the settings listener and passes the tapped left button type through
 * unchanged. Nothing happens when no settings listener is set.
 */
package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class SettingsTitleBarListener(private val amsSettingsValue: AMSSettingsValue) : AMSTitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
       amsSettingsValue.settingsListener?.onLeftButtonClicked(leftButton)
    }
}
