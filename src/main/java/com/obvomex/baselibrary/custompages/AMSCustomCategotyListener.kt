/*
 * Callbacks from the category screen to its host; most just hand over what was tapped, while a
 * bookmark change expects the host to report through isSuccess whether it succeeded.
 */
package com.obvomex.baselibrary.custompages

import android.widget.ImageView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events of the category screen.
 */
interface AMSCustomCategotyListener {
    /** The arrow of a category with sub-categories. */
    fun onArrowClick(positionItem: AMSPageListValue)

    fun onItemClick(positionItem: AMSPageListValue)

    fun onLoginClicked()

    fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit)

    fun onRefreshButtonClick()

    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType)

    fun onGalleyItemClick(imageList: List<String>, position: Int, imageView: ImageView)
}
