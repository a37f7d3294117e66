package com.obvomex.baselibrary.custompages

import android.widget.ImageView
import android.widget.LinearLayout
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Events of the page list and page detail screens. The screen's own handling of the optional
 * events is enough unless the listener overrides them.
 */
interface AMSCustomPageListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType)

    /** [isSuccess] gets whether the bookmark was saved or removed. */
    fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit)

    fun onLoginClicked()

    fun onItemClick(positionItem: AMSPageListValue)

    fun onRefreshButtonClick()

    fun onGalleyItemClick(imageList: List<String>, position: Int, imageView: ImageView)

    fun onWebviewRedirection(url: String)

    fun onItemLoaded() {}

    fun onErrorReceived() {}

    fun onCatTagItemClick(itemId: String, name: String, isCategory: Boolean) {}

    fun loadVideoUrl(url: String) {}

    fun onItemPostClick(positionItem: AMSPostListValue) {}

    fun onKeyboardShow() {}

    fun onKeyboarddHide() {}

    /** An ad slot of a detail page, for the listener to fill. */
    fun onLoadAdsView(adUnitId: String, location: String, itemType: AMSCustomPagesValue.CustomPagesType, view: LinearLayout) {}

    fun onButtonClick(value: AMSCustomPagesValue) {}

    fun onImageButtonClick(url: String) {}
}
