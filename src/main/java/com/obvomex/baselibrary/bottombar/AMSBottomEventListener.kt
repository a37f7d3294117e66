package com.obvomex.baselibrary.bottombar

import android.view.View
import com.obvomex.baselibrary.model.AMSBottomMenuList

/**
 * Events of the bottom bar. The tapped tab's view carries its position as id.
 */
interface AMSBottomEventListener {
    fun onBottomBarClick(v: View)

    /** A second tap on the selected tab; true when the listener handled it. */
    fun onBottomBarDoubleClick(v: View): Boolean

    fun onErrorReceived(msg: String)

    /** A tab listed on the "more" page was tapped; the bar itself has nothing more to do. */
    fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {}
}
