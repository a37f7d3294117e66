/*
 * A vertical LinearLayout builds its children in init, in this order: title bar, top ads, spinner,
 * status message, list and bottom ads. The list gets all leftover height. The status row is a
 * ComposeView that redraws whenever statusMessage changes. createPageList, createPagePagingList,
 * showProgressBar, showTimeOut and clearUI switch between spinner, message and list by changing
 * visibility and that state. The paging adapter is created on first use and reused until clearUI
 * drops it. It only appears on screen once createPagePagingList has set it on the RecyclerView.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.custompost.ListStatus
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A title bar over a list of pages or categories, between a top and a bottom ad container. The
 * list comes whole ([createPageList]), paged into a RecyclerView ([createPagePagingList] then
 * [updateListView]) or paged into the caller's composition ([createPagePagingList] with items).
 * Taps go to the page listener or the page-list compose listener, whichever was set.
 */
class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The setter is renamed for Java because setPageListener(AMSCustomPageListener) below would
     * otherwise have the same JVM signature.
     */
    @set:JvmName("assignPageListener")
    var pageListener: AMSCustomPageListener? = null
    private var composeListener: AMSPageListComposeListener? = null
    private val titleBar = AMSTitleBar(context)

    /**
     * The getter is renamed so it does not clash with the explicit getTopAdView() below, which
     * Java callers use. bottomAdView is handled the same way.
     */
    @get:JvmName("topAdViewLayout")
    val topAdView = LinearLayout(context).apply { orientation = VERTICAL }

    @get:JvmName("bottomAdViewLayout")
    val bottomAdView = LinearLayout(context).apply { orientation = VERTICAL }
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }
    private val status = ComposeView(context)
    private val recyclerView = RecyclerView(context)
    /**
     * This is null until a paged list or updateListView needs an adapter, and clearUI sets it back
     * to null.
     */
    private var pagingAdapter: AMSPageListPagingAdapter? = null
    /**
     * Compose state, so setting it recomposes the status row. Null draws nothing, and text shows
     * the retry message.
     */
    private var statusMessage by mutableStateOf<String?>(null)

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        addView(titleBar, LayoutParams(match, wrap))
        addView(topAdView, LayoutParams(match, wrap))
        addView(progressBar, LayoutParams(match, wrap))
        addView(status, LayoutParams(match, wrap))
        // With height 0 and weight 1 the list fills the space the other rows leave, which keeps
        // the bottom ad container at the bottom.
        addView(recyclerView, LayoutParams(match, 0, 1f))
        addView(bottomAdView, LayoutParams(match, wrap))
        recyclerView.layoutManager = LinearLayoutManager(context)
        status.setContent { statusMessage?.let { ListStatus(it, ::onRetry) } }
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // The compose listener is used when no page listener is set.
                pageListener?.onLeftButtonClick(leftButton) ?: composeListener?.onLeftButtonClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                pageListener?.onRightButtonClick(rightButton) ?: composeListener?.onRightButtonClick(rightButton)
            }
        })
    }

    fun getTopAdView(): LinearLayout = topAdView

    fun getBottomAdView(): LinearLayout = bottomAdView

    fun setPageListener(listener: AMSCustomPageListener) {
        pageListener = listener
    }

    fun setPageListener(listener: AMSPageListComposeListener) {
        composeListener = listener
    }

    fun setTitleHeading(heading: String) {
        titleBar.setTitleBarHeading(heading)
    }

    fun setLeftButton(leftButton: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(leftButton)
    }

    /**
     * A row tap goes to both listeners, the page listener first.
     */
    private fun onItem(value: AMSPageListValue) {
        pageListener?.onItemClick(value)
        composeListener?.onItemClick(value)
    }

    /**
     * Only the compose listener hears arrow taps.
     */
    private fun onArrow(value: AMSPageListValue) {
        composeListener?.onArrowClicked(value)
    }

    /**
     * Retry tells both listeners: the page listener through its refresh call and the compose
     * listener through onTimeOutClicked.
     */
    private fun onRetry() {
        pageListener?.onRefreshButtonClick()
        composeListener?.onTimeOutClicked()
    }

    private fun showList() {
        statusMessage = null
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    /** The whole list at once; categories ([isCategory]) in two columns. */
    fun createPageList(list: List<AMSPageListValue>, isCategory: Boolean = false) {
        showList()
        // Category lists get a two-column grid. No tile is passed, so rows have no tile background
        // here. onArrow is always given, so the arrow shows wherever a sub-list is non-empty.
        recyclerView.layoutManager = if (isCategory) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        recyclerView.adapter = AMSPageListAdapter(list, ::onItem, ::onArrow)
    }

    /** A paged list that [updateListView] fills. */
    fun createPagePagingList() {
        showList()
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Reuses the existing paging adapter if there is one, so data already submitted stays in
        // place.
        recyclerView.adapter = pagingAdapter()
    }

    private fun pagingAdapter() = pagingAdapter ?: AMSPageListPagingAdapter(::onItem, ::onArrow).also { adapter ->
        pagingAdapter = adapter
        // This listener is added once for each adapter created. On a finished refresh it hides the
        // spinner and reports onItemLoaded; on an error it hides the spinner and reports
        // onErrorReceived. The Loading state is ignored.
        adapter.addLoadStateListener { states ->
            when (states.refresh) {
                is LoadState.NotLoading -> { progressBar.visibility = View.GONE; composeListener?.onItemLoaded() }
                is LoadState.Error -> { progressBar.visibility = View.GONE; composeListener?.onErrorReceived() }
                else -> {}
            }
        }
    }

    suspend fun updateListView(data: PagingData<AMSPageListValue>) {
        // Runs in the caller's coroutine and creates the adapter if needed. The data only shows
        // once createPagePagingList has attached that adapter to the list.
        pagingAdapter().submitData(data)
    }

    /** Reloads the paged list from its first page. */
    fun updateData() {
        showList()
        // When no paging adapter exists this only resets spinner, message and visibility.
        pagingAdapter?.refresh()
    }

    /** The paged list drawn in the caller's composition, styled by [pageUIValue]. */
    @Composable
    fun createPagePagingList(items: LazyPagingItems<AMSPageListValue>, pageUIValue: AMSPageUIValue = AMSPageUIValue()) {
        val refresh = items.loadState.refresh
        // Keyed on the refresh state, so the listener is told once for each change of state, not
        // on every recomposition.
        LaunchedEffect(refresh) {
            if (refresh is LoadState.NotLoading) composeListener?.onItemLoaded()
            if (refresh is LoadState.Error) composeListener?.onErrorReceived()
        }
        // Reads the hex of the text colour item when present and falls back to the theme's primary
        // colour.
        val textColor = pageUIValue.textColor?.hex?.let { AMSThemeColorUtils.stringColor(it) } ?: AMSThemeColorUtils.defaultPrimaryColor
        val tile = pageUIValue.tileBackColor?.let { AMSComposeViewUtils.getComposeBackgroundColor(it) }
        val back = pageUIValue.backgroundColor?.let { AMSComposeViewUtils.getComposeBackgroundColor(it) }
        // Only uiLayout "2" gives two columns. Any other value, including null, gives one column.
        LazyVerticalGrid(
            GridCells.Fixed(if (pageUIValue.uiLayout == "2") 2 else 1),
            if (back != null) Modifier.fillMaxSize().background(back) else Modifier.fillMaxSize()
        ) {
            items(items.itemCount) { index ->
                val value = items[index] ?: return@items
                PageRow(value, { onItem(value) }, { onArrow(value) }, tile, textColor)
            }
        }
    }

    /**
     * Clears any message and shows the spinner, but leaves the list's visibility as it is.
     */
    fun showProgressBar(pageUIValue: AMSPageUIValue? = null) {
        statusMessage = null
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /** Empties the list and hides the message. */
    fun clearUI() {
        statusMessage = null
        recyclerView.adapter = null
        // Dropping the adapter makes the next paged call build a new one with a new load-state
        // listener.
        pagingAdapter = null
    }

    /** Replaces the list with the offline ([isOffline]) or timeout message and a retry action. */
    fun showTimeOut(isOffline: Boolean = false) {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.GONE
        // The message is set after the spinner and list are hidden, and the status row then draws
        // it with a retry action.
        statusMessage = if (isOffline) "You are offline" else "The request timed out"
    }
}
