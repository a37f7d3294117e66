package com.obvomex.baselibrary.model

/**
 * One row of the side menu, with what a tap on it opens and its sub-rows.
 */
class AMSSideMenuItem {
    var itemName: String? = null
    var itemTitle: String? = null
    var itemImageUrl: String? = null
    var itemPosition: String = ""
    var itemStatus: Int? = null
    var itemType: String? = null
    var type: String? = null
    var itemUrl: String? = null
    var itemValue: String? = null
    var itemObject: String? = null
    var itemObjectId: String? = null
    var individual_id: String? = null
    var slug: String? = null
    var restBase: String? = null
    var postType: String? = null
    var isCustomPro: Boolean = false

    /** "0" for rows that open without a tree of sub-rows. */
    var tree: String = "1"
    var flatIcon: Boolean = false
    var blackIcon: Boolean = false
    var sideMenuSubItemList: MutableList<AMSSideMenuItem> = mutableListOf()
}
