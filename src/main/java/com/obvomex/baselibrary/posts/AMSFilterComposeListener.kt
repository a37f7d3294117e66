package com.obvomex.baselibrary.posts

/**
 * Actions of the filter screen.
 */
interface AMSFilterComposeListener {
    fun onItemListClick(itemList: AMSFilterModel, isChecked: Boolean)

    fun onClearClick()

    /** The filter groups with their selected values. */
    fun onApplyClick(list1: MutableList<AMSFilterModel>)
}
