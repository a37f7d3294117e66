/*
 * Draws the bottom bar in Compose inside an AbstractComposeView. It holds the full tab
 * configuration, the tabs actually shown (at most MAX_TABS), the selected index and a map of
 * badges. The host must call setBottomMenuConfig and then createBottomBar, because Content draws
 * nothing while config is null. Taps change the selected index and are reported to the listener.
 * The "more" page reads moreItems and moreConfig from this view and sends its taps back through
 * onMoreItemClick.
 */
package com.obvomex.baselibrary.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * The home screen's bottom bar. It shows the configured tabs (the first five; with more than five
 * the fifth is the "more" tab and the rest are listed by [moreFragment]), highlights the selected
 * one and tells the [AMSBottomEventListener] about taps through a View whose id is the tab index.
 */
class AMSBottomBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Null until setBottomBarEvent is called, and events before that are dropped.
     */
    private var listener: AMSBottomEventListener? = null
    private var config: AMSBottomBarValue? = null
    /**
     * Read by AMSBottomMoreFragment to style its page, and only settable from here.
     */
    internal var moreConfig: AMSBottomBarValue? = null
        private set
    /**
     * A plain field, not Compose state, so a new value is picked up only on a later recomposition.
     */
    private var background: Brush = SolidColor(Color.White)
    /**
     * Compose state, so the assignment in createBottomBar redraws the row.
     */
    private var tabs by mutableStateOf(listOf<AMSBottomMenuList>())
    /**
     * An index into tabs. Reading it in Tab makes every tab redraw when it changes.
     */
    private var selected by mutableStateOf(0)
    /**
     * Badge text keyed by tab index. A state map, so adding or removing a badge redraws the tab.
     */
    private val badges = mutableStateMapOf<Int, String>()

    /** The page listing the tabs beyond the bar; the host puts it in the "more" tab's slot. */
    val moreFragment: Fragment by lazy { AMSBottomMoreFragment().also { it.bar = this } }

    /** The tabs listed on the "more" page (those after the bar's five). */
    internal val moreItems: List<AMSBottomMenuList>
        get() = config?.bottomMenuList?.let { if (it.size > MAX_TABS) it.drop(MAX_TABS) else emptyList() }.orEmpty()

    fun setBottomBarEvent(listener: AMSBottomEventListener) {
        this.listener = listener
    }

    fun setBottomMenuConfig(value: AMSBottomBarValue) {
        config = value
    }

    fun setMoreBottomMenuConfig(value: AMSBottomBarValue) {
        moreConfig = value
    }

    fun setBottomBackgroundColor(colorModel: AMSColorModel) {
        background = AMSComposeViewUtils.getComposeBackgroundColor(colorModel)
    }

    fun showBottom(show: Boolean) {
        visibility = if (show) VISIBLE else GONE
    }

    fun setBottomBarVisibility(visibility: Int) {
        this.visibility = visibility
    }

    /** Builds the bar from the configuration set before; a bar without tabs reports it as an error. */
    fun createBottomBar() {
        val items = config?.bottomMenuList.orEmpty()
        // The bar still goes on and shows an empty row after the error is reported.
        if (items.isEmpty()) listener?.onErrorReceived("No bottom menu items")
        // With 7 configured items, tabs gets indices 0 to 4, and moreItems gets items 5 and 6
        // through drop with the same MAX_TABS.
        tabs = items.take(MAX_TABS)
        // The default is searched over all items but applied only if it lands on a shown tab. A
        // default at index 6, or none at all (-1), leaves selected as it was.
        items.indexOfFirst { it.defaultTab == 1 }.takeIf { it in tabs.indices }?.let { selected = it }
    }

    /**
     * Moves the highlight without calling the listener.
     */
    fun updateButtonUI(position: Int) {
        selected = position
    }

    fun setIconBadgetCount(count: String, position: Int, visibility: Int) {
        // Only View.VISIBLE shows the badge. INVISIBLE, GONE or any other value removes it.
        if (visibility == VISIBLE) badges[position] = count else badges.remove(position)
    }

    /**
     * position is the index within moreItems, not within the bar.
     */
    internal fun onMoreItemClick(item: AMSBottomMenuList, position: Int) {
        haptic()
        listener?.onMoreFragmentClick(item, position)
    }

    private fun haptic() {
        // Haptics are off when config is null or the flag is false.
        if (config?.isEnableHaptics == true) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * A fresh, unattached View whose only purpose is to carry the tab index as its id for the
     * listener.
     */
    private fun tabView(index: Int) = View(context).apply { id = index }

    @Composable
    override fun Content() {
        val value = config ?: return
        // Transparent is passed as the fallback colour when the border colour gives none.
        val border = value.borderColor.toComposeColor(Color.Transparent)
        Column(Modifier.fillMaxWidth().background(background).navigationBarsPadding()) {
            // A 1dp line drawn across the top edge of the bar.
            Box(Modifier.fillMaxWidth().height(1.dp).background(border))
            Row(Modifier.fillMaxWidth().height(60.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each tab gets weight 1, so the tabs share the width equally.
                tabs.forEachIndexed { index, item -> Tab(value, item, index, Modifier.weight(1f)) }
            }
        }
    }

    @Composable
    private fun Tab(value: AMSBottomBarValue, item: AMSBottomMenuList, index: Int, modifier: Modifier) {
        val isSelected = index == selected
        val iconColor = (if (isSelected) value.imageSelectedColor else value.imageNormalColor).toComposeColor(Color.DarkGray)
        val textColor = (if (isSelected) value.textSelectedColor else value.textNormalColor).toComposeColor(Color.DarkGray)
        Column(
            modifier.pointerInput(index) {
                // Because onDoubleTap is given, detectTapGestures delivers onTap only after the
                // double-tap timeout has passed. A double tap calls onDoubleTap and not onTap.
                detectTapGestures(
                    onTap = {
                        haptic()
                        selected = index
                        listener?.onBottomBarClick(tabView(index))
                    },
                    onDoubleTap = {
                        haptic()
                        selected = index
                        listener?.onBottomBarDoubleClick(tabView(index))
                    }
                )
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The badge is drawn inside the icon's Box, at its top-end corner. With icons hidden,
            // no badge shows either.
            if (value.isShowIcon) Box {
                // The icon is tinted unless it is a flat icon that is not black. For example,
                // isFlatIcon true with isBlackIcon false keeps the image's own colours.
                AMSIconImage(
                    url = item.imageUrl,
                    fallback = Icons.Filled.Home,
                    tint = iconColor,
                    description = item.textValue,
                    tinted = !item.isFlatIcon || item.isBlackIcon
                )
                badges[index]?.let {
                    Text(
                        it, color = Color.White, fontSize = 9.sp,
                        modifier = Modifier.align(Alignment.TopEnd).background(Color.Red, CircleShape).padding(horizontal = 4.dp)
                    )
                }
            }
            // A null label is shown as empty text.
            if (value.isShowText) Text(
                item.textValue ?: "",
                color = textColor,
                fontSize = 11.sp,
                fontFamily = AMSFontUtils.currentParagraphFont,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    private companion object {
        /**
         * The same limit is used by take in createBottomBar and by drop in moreItems, so the bar
         * and the more page split the list at the same point.
         */
        const val MAX_TABS = 5
    }
}
