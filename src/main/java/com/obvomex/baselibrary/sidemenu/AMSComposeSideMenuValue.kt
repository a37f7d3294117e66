/*
 * Holds, in plain mutable fields, everything the side menu draws: its item lists, social links,
 * header settings, version and, for each of the primary and secondary menus, a matching set of
 * colour and layout options. AMSNewSliderMenu reads it in Content and onItem, and SideMenuSection
 * picks the primary or secondary group by a flag. Fields that are nullable fall back to defaults
 * in the view.
 */
package com.obvomex.baselibrary.sidemenu

import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.model.AMSSideMenuItem

/**
 * Content and look of the side menu: its two item lists, social links, header and the colours and
 * layout of each list.
 */
class AMSComposeSideMenuValue {
    var primaryList: MutableList<AMSSideMenuItem> = mutableListOf()
    var secondaryList: MutableList<AMSSideMenuItem> = mutableListOf()
    var socialList: MutableList<AMSSocialValue> = mutableListOf()

    var mainBackgroundColor: AMSColorModel = AMSColorModel()
    var mainBorderColor: AMSColorItem? = null
    var statusTextColor: AMSColorItem? = null
    var statusImage: String = ""
    /**
     * A non-empty titleName takes precedence over setTitleName in the header.
     */
    var titleName: String? = null
    var menuBarType: String? = null
    /**
     * A non-empty version takes precedence over the menu's setVersion.
     */
    var version: String = ""

    var enableProfile: Boolean = false
    /**
     * The close button is the only header button on by default; the menu's enable setters override
     * these flags.
     */
    var enableCloseButton: Boolean = true
    var enableAllAppsButton: Boolean = false
    var enableSettingsButton: Boolean = false
    /**
     * When true, every menu tap first gives a key-press haptic.
     */
    var enableHaptics: Boolean = false

    var textColorPrimary: AMSColorItem? = null
    var iconColorPrimary: AMSColorItem? = null
    var iconBorderColorPrimary: AMSColorItem? = null
    var iconBackgroundPrimary: AMSColorModel = AMSColorModel()
    /**
     * Read by sideMenuShape: "circle", "square"/"sharp_corner", and anything else, including null,
     * gives rounded corners.
     */
    var imageShapePrimary: String? = null
    var primaryGridEnabled: Boolean = false
    var primaryShowTextEnabled: Boolean = true
    var primaryShowIconsEnabled: Boolean = true
    /**
     * The column count is held as text; SideMenuSection reads a missing or non-numeric value as 3
     * and anything below 1 as 1.
     */
    var columnsPrimary: String? = null

    var textColorSecondary: AMSColorItem? = null
    var iconColorSecondary: AMSColorItem? = null
    var iconBorderColorSecondary: AMSColorItem? = null
    var iconBackgroundSecondary: AMSColorModel = AMSColorModel()
    var imageShapeSecondary: String? = null
    var secondaryGridEnabled: Boolean = false
    var secondaryShowTextEnabled: Boolean = true
    var secondaryShowIconsEnabled: Boolean = true
    var columnsSecondary: String? = null
}
