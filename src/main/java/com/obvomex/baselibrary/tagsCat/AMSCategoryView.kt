/*
 * Builds a vertical screen out of classic views and sends its events to one
 * AMSCustomCategotyListener. The init block stacks the title bar, the top ad container, a progress
 * bar, a Compose status area, the pull-to-refresh list and the bottom ad container. The host sets
 * the listener and the title, calls showProgressbar while loading, and then calls createPageList
 * with the result, which also clears the loading and status states. Taps on the title bar, pulls
 * and the status retry all reach the same listener.
 */
package com.obvomex.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompages.AMSCustomCategotyListener
import com.obvomex.baselibrary.custompages.AMSPageListAdapter
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.ListStatus
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Categories under a title bar, between a top and a bottom ad container: one column, or two when
 * the category value asks for tiles (uiType 1), on tiles when it has a background. A tap opens the
 * category, its arrow its sub-categories; pulling down refreshes when the value allows it.
 */
class AMSCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Set by setPageListener. While it is null, taps, pulls and retries are dropped.
     */
    private var listener: AMSCustomCategotyListener? = null
    private val titleBar = AMSTitleBar(context)

    /**
     * The getter is renamed so that Java callers use topAdViewLayout(). The host puts its ad views
     * into this container, which sits right under the title bar.
     */
    @get:JvmName("topAdViewLayout")
    val topAdView = LinearLayout(context).apply { orientation = VERTICAL }

    /**
     * Same as the top container, but for the one at the very bottom, below the list.
     */
    @get:JvmName("bottomAdViewLayout")
    val bottomAdView = LinearLayout(context).apply { orientation = VERTICAL }
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }
    private val status = ComposeView(context)
    private val recyclerView = RecyclerView(context)
    private val swipeRefresh = SwipeRefreshLayout(context)
    /**
     * Compose state read by the status content. Null draws nothing, and a message draws ListStatus
     * with its retry action. Setting it recomposes the status view.
     */
    private var statusMessage by mutableStateOf<String?>(null)

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        addView(titleBar, LayoutParams(match, wrap))
        addView(topAdView, LayoutParams(match, wrap))
        addView(progressBar, LayoutParams(match, wrap))
        addView(status, LayoutParams(match, wrap))
        swipeRefresh.addView(recyclerView, ViewGroup.LayoutParams(match, match))
        // A height of 0 with weight 1 makes the refresh layout take whatever height the
        // wrap-content rows leave. The ad containers stay on screen and the list scrolls inside.
        addView(swipeRefresh, LayoutParams(match, 0, 1f))
        addView(bottomAdView, LayoutParams(match, wrap))
        // A pull and the status retry both ask the listener to reload. The spinner keeps turning
        // until createPageList, hideProgressBar or hideSwipeRefresh stops it.
        swipeRefresh.setOnRefreshListener { listener?.onRefreshButtonClick() }
        status.setContent { statusMessage?.let { ListStatus(it) { listener?.onRefreshButtonClick() } } }
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                listener?.onLeftButtonClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                listener?.onRightButtonClick(rightButton)
            }
        })
    }

    fun setPageListener(listener: AMSCustomCategotyListener) {
        this.listener = listener
    }

    fun setTitleHeading(heading: String) {
        titleBar.setTitleBarHeading(heading)
    }

    fun setLeftButton(leftButton: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(leftButton)
    }

    fun setRightButton(rightButtons: List<AMSTitleBar.RightButtonType>) {
        titleBar.setRightButton(rightButtons)
    }

    fun setCartText(count: String, visibility: Int) {
        titleBar.setCartText(count, visibility)
    }

    /**
     * Each call replaces both the layout manager and the adapter, so the list shown is exactly the
     * one given. A null showRefresh counts as false and turns pulling off. For columns, uiType 1
     * gives 2, and any other value, null included, gives 1.
     */
    fun createPageList(list: List<AMSPageListValue>, value: AMSCategoryValue) {
        statusMessage = null
        progressBar.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        swipeRefresh.isEnabled = value.showRefresh == true
        recyclerView.layoutManager = GridLayoutManager(context, if (value.uiType == 1) 2 else 1)
        // Item taps and arrow taps go to separate listener methods. The block colour brush is
        // passed only when hasBackground is true, otherwise null.
        recyclerView.adapter = AMSPageListAdapter(list, { listener?.onItemClick(it) }, { listener?.onArrowClick(it) },
            if (value.hasBackground == true) SolidColor(AMSThemeColorUtils.homeBlockColor) else null)
    }

    /** The same list, shown from a screen that builds it on its own. */
    fun openConsentScreen(list: List<AMSPageListValue>, value: AMSCategoryValue) = createPageList(list, value)

    /**
     * Leaves the current list in place. Only whether pulling is allowed follows the value.
     */
    fun showProgressbar(value: AMSCategoryValue) {
        swipeRefresh.isEnabled = value.showRefresh == true
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Also ends a pull refresh, but leaves pulling allowed, unlike hideSwipeRefresh.
     */
    fun hideProgressBar() {
        progressBar.visibility = View.GONE
        swipeRefresh.isRefreshing = false
    }

    /**
     * Pulling stays off until createPageList or showProgressbar turns it on again from a value.
     */
    fun hideSwipeRefresh() {
        swipeRefresh.isRefreshing = false
        swipeRefresh.isEnabled = false
    }

    /**
     * The message stays until the next createPageList sets it back to null.
     */
    fun showTimeOut() {
        progressBar.visibility = View.GONE
        statusMessage = "The request timed out"
    }
}
