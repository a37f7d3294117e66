package com.obvomex.baselibrary.appearance

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils

/**
 * The appearance screen: its title bar, the chosen colour mode and the version line.
 */
class AMSAppearanceValue {
    var titleBarLeftButton: AMSTitleBar.LeftButtonType = AMSTitleBar.LeftButtonType.BACK
    var titleHeading: String = ""
    var selectedAppearance: AMSColorUtils.ColorMode = AMSColorUtils.ColorMode.LIGHT
    var version: String = ""
}
