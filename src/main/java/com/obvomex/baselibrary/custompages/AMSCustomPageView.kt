/*
 * Builds the whole detail screen in code during init: a title bar, a progress bar and a Compose
 * status line above a NestedScrollView that takes the rest of the height and holds the top ad
 * container, the section views, the related-post list and the bottom ad container. Callers set the
 * listener and an AMSCustomPageAdapter, then call createPageView; the related list needs
 * createPostList before updateListView. showNoPost and showTimeOut hide the scroll area and show a
 * message, and clearTimeOut reverses both. Every event is forwarded to pageListener, read when it
 * happens.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.custompost.AMSPostListAdapter
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.ListStatus
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * A page or post detail screen: a title bar, then, in one scroll, the top ad container, the
 * sections of the [AMSCustomPageAdapter], the related posts and the bottom ad container. Taps go
 * to the page listener.
 */
class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Internal so AMSCustomPageAdapter can send section taps to it.
     */
    internal var pageListener: AMSCustomPageListener? = null
    private val titleBar = AMSTitleBar(context)
    private val topAdView = LinearLayout(context).apply { orientation = VERTICAL }
    private val bottomAdView = LinearLayout(context).apply { orientation = VERTICAL }
    private val sections = LinearLayout(context).apply { orientation = VERTICAL }
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }
    private val status = ComposeView(context)
    private val scrollView = NestedScrollView(context)
    /**
     * With nested scrolling off, the outer scroll view scrolls the related posts together with the
     * page.
     */
    private val related = RecyclerView(context).apply { isNestedScrollingEnabled = false }
    private var adapter: AMSCustomPageAdapter? = null
    /**
     * Compose state shown in status; null shows nothing, any text shows it with a retry action.
     */
    private var statusMessage by mutableStateOf<String?>(null)
    /**
     * Bridges the post list's events to the page listener; filter, sorting, adapter type and post
     * response events are ignored here.
     */
    private val postAdapter = AMSPostListAdapter(object : AMSPostListListener {
        override fun onItemClickedPageDetail(itemId: AMSPostListValue) { pageListener?.onItemPostClick(itemId) }
        override fun getAdapterType(isProductList: Boolean) {}
        override fun getPostResponse() {}
        override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {
            pageListener?.onBookmarkClicked(id, isAdded, isSuccess)
        }
        override fun onFilterClicked() {}
        override fun onSortingClicked() {}
        override fun onLoginClicked() { pageListener?.onLoginClicked() }
        override fun onRefreshButtonClick() { pageListener?.onRefreshButtonClick() }
    })

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        addView(titleBar, LayoutParams(match, wrap))
        addView(progressBar, LayoutParams(match, wrap))
        addView(status, LayoutParams(match, wrap))
        // Height 0 with weight 1 gives the scroll area all the height the bars above leave.
        addView(scrollView, LayoutParams(match, 0, 1f))
        scrollView.addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(topAdView, LayoutParams(match, wrap))
            addView(sections, LayoutParams(match, wrap))
            addView(related, LayoutParams(match, wrap))
            addView(bottomAdView, LayoutParams(match, wrap))
        }, ViewGroup.LayoutParams(match, wrap))
        // Retry on the status line asks the listener for a refresh.
        status.setContent { statusMessage?.let { ListStatus(it) { pageListener?.onRefreshButtonClick() } } }
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                pageListener?.onLeftButtonClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                pageListener?.onRightButtonClick(rightButton)
            }
        })
    }

    fun setPageListener(listener: AMSCustomPageListener) {
        pageListener = listener
    }

    fun getTopAdView(): LinearLayout = topAdView

    fun getBottomAdView(): LinearLayout = bottomAdView

    fun setLeftButton(leftButton: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(leftButton)
    }

    fun setRightButton(rightButtons: List<AMSTitleBar.RightButtonType>) {
        titleBar.setRightButton(rightButtons)
    }

    fun setImageShape(shape: String) {
        postAdapter.imageShape = shape
    }

    fun setImageRatio(ratio: String) {
        postAdapter.imageRatio = ratio
    }

    fun setViewAdapter(adapter: AMSCustomPageAdapter) {
        this.adapter = adapter
    }

    fun updateSectionPadding(left: Int, right: Int, top: Int, bottom: Int) {
        val density = resources.displayMetrics.density
        // Values are dp converted to pixels, e.g. 16 at density 2.625 becomes 42; setPadding takes
        // left, top, right, bottom, unlike this method's order.
        sections.setPadding((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
    }

    /** Builds the sections of the adapter set last; [isVisible] shows the page at once. */
    fun createPageView(isVisible: Boolean) {
        // Clearing first makes a repeat call rebuild the sections rather than append; with no
        // adapter set the area stays empty.
        sections.removeAllViews()
        adapter?.createViews(this)?.forEach { sections.addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        // False leaves any status message and hidden scroll area as they are.
        if (isVisible) clearTimeOut()
    }

    /** Related posts in a two-column grid or a list, filled by [updateListView]. */
    fun createPostList(isGrid: Boolean) {
        postAdapter.isGrid = isGrid
        // Calling again swaps the layout manager and reattaches the same adapter.
        related.layoutManager = if (isGrid) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        related.adapter = postAdapter
    }

    suspend fun updateListView(data: PagingData<AMSPostListValue>) {
        // submitData suspends while it collects this paging stream, so call it from a coroutine
        // that lives as long as the screen; a new call replaces the earlier data.
        postAdapter.submitData(data)
    }

    fun showProgressBar() {
        // Shown above the scroll area without hiding it.
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    fun showNoPost() {
        progressBar.visibility = View.GONE
        scrollView.visibility = View.GONE
        // Hides the page and shows a fixed English message with the retry action.
        statusMessage = "No post found"
    }

    /** Replaces the page with the offline ([isOffline]) or timeout message and a retry action. */
    fun showTimeOut(isOffline: Boolean) {
        progressBar.visibility = View.GONE
        scrollView.visibility = View.GONE
        statusMessage = if (isOffline) "You are offline" else "The request timed out"
    }

    fun clearTimeOut() {
        statusMessage = null
        // The progress bar is left as it was.
        scrollView.visibility = View.VISIBLE
    }

    companion object {
        /** A tapped section (its image) goes to the listener. */
        @JvmStatic
        fun onCustomPageClick(view: AMSCustomPageView, value: AMSCustomPagesValue, clicked: View) {
            // Only the section goes to onButtonClick; with no listener the tap does nothing.
            view.pageListener?.onButtonClick(value)
        }
    }
}
