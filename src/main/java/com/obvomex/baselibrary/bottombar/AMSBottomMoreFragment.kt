/*
 * Lays out the more page as a Fragment whose view is a ComposeView. It draws the items that
 * AMSBottomBarView.moreItems returns, using the bar's moreConfig. The bar reference is set by
 * AMSBottomBarView.moreFragment, and without it the page stays empty. MorePage picks a grid or a
 * list and keeps the tapped index in remembered state. Tile draws one item and takes its colours
 * from the selected or normal config fields. Each tap highlights the item and then calls the bar's
 * onMoreItemClick with the index within moreItems.
 */
package com.obvomex.baselibrary.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.composeview.AMSIconImage
import com.obvomex.baselibrary.composeview.toComposeColor
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * The "more" tab's page: the bottom-bar tabs that did not fit on the bar, as a grid or a list
 * styled by the bar's more-configuration. A tap is passed back to the bar's listener with the
 * tab's position in this list.
 */
class AMSBottomMoreFragment : Fragment() {

    /**
     * Set only by the bar's lazy moreFragment. While it is null the composition draws nothing.
     */
    internal var bar: AMSBottomBarView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the lifecycle of the view tree, so it ends when
            // the fragment's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // If moreConfig was never set, a default AMSBottomBarValue supplies the styling.
            setContent { bar?.let { MorePage(it, it.moreConfig ?: AMSBottomBarValue()) } }
        }

    @Composable
    private fun MorePage(bar: AMSBottomBarView, value: AMSBottomBarValue) {
        // -1 means no item is highlighted. The value is remembered per composition, so it resets
        // when the view is recreated.
        var selected by remember { mutableStateOf(-1) }
        // Read from the bar when MorePage composes. moreItems is a plain getter, not state, so
        // later config changes do not redraw the page by themselves.
        val items = bar.moreItems
        // The highlight is set before the bar's listener is called.
        val onClick = { index: Int, item: AMSBottomMenuList ->
            selected = index
            bar.onMoreItemClick(item, index)
        }
        Column(
            Modifier.fillMaxSize()
                .background(AMSComposeViewUtils.getComposeBackgroundColor(value.moreViewBackgroundColor))
                .statusBarsPadding()
        ) {
            // The heading appears only when moreBottomMenu has a text.
            value.moreBottomMenu?.textValue?.let {
                Text(
                    it, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = AMSFontUtils.currentHeadingFont,
                    color = value.moreTextColor.toComposeColor(Color.Black), modifier = Modifier.padding(16.dp)
                )
            }
            // One background-and-fill modifier shared by the grid and the list.
            val area = Modifier.fillMaxSize().background(AMSComposeViewUtils.getComposeBackgroundColor(value.moreBackgroundColor))
            if (value.isShowGridInMore) {
                LazyVerticalGrid(
                    GridCells.Fixed(value.gridColumn.coerceAtLeast(1)), area.padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // index is the position within moreItems, and it is both the highlight key and
                    // the position reported to the bar.
                    itemsIndexed(items) { index, item -> Tile(value, item, index == selected, true) { onClick(index, item) } }
                }
            } else {
                LazyColumn(area) {
                    itemsIndexed(items) { index, item -> Tile(value, item, index == selected, false) { onClick(index, item) } }
                }
            }
        }
    }

    @Composable
    private fun Tile(value: AMSBottomBarValue, item: AMSBottomMenuList, isSelected: Boolean, grid: Boolean, onClick: () -> Unit) {
        // Any other value falls to a 12dp rounded shape.
        val shape = when (value.tileShape) {
            AMSBottomBarValue.TileShape.Square -> RectangleShape
            AMSBottomBarValue.TileShape.Circle -> CircleShape
            else -> RoundedCornerShape(12.dp)
        }
        // Each selected colour falls back to its normal one when null. For example, with
        // moreSelectedTileBackgroundColor null, a selected tile looks the same as the others.
        val tileBack = if (isSelected) value.moreSelectedTileBackgroundColor ?: value.moreTileBackgroundColor else value.moreTileBackgroundColor
        val border = (if (isSelected) value.moreSelectedTileBorderColor ?: value.moreTileBorderColor else value.moreTileBorderColor)
            .toComposeColor(Color.Transparent)
        val iconColor = (if (isSelected) value.moreSelectedIconColor ?: value.moreIconColor else value.moreIconColor).toComposeColor(Color.DarkGray)
        val textColor = (if (isSelected) value.moreSelectedTextColor ?: value.moreTextColor else value.moreTextColor).toComposeColor(Color.Black)
        // Icon and label are held as composable lambdas so both layouts place the same content.
        val icon = @Composable {
            // Tinted by the same rule as the bar's tabs: untinted only for flat icons that are not
            // black.
            if (value.isMoreShowIcon) AMSIconImage(
                item.imageUrl, Icons.Filled.Star, iconColor, item.textValue, tinted = !item.isFlatIcon || item.isBlackIcon
            )
        }
        val label = @Composable {
            if (value.isMoreShowText) Text(
                item.textValue ?: "", color = textColor, fontSize = 13.sp,
                fontFamily = AMSFontUtils.currentParagraphFont, textAlign = TextAlign.Center
            )
        }
        // The grid shows a fixed 64dp tile in tileShape with the icon centred and the label under
        // it. The list shows a full-width row instead.
        if (grid) {
            Column(
                Modifier.fillMaxWidth().clickable(onClick = onClick).padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    Modifier.size(64.dp).background(AMSComposeViewUtils.getComposeBackgroundColor(tileBack), shape).border(1.dp, border, shape),
                    verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
                ) { icon() }
                Spacer(Modifier.size(4.dp))
                label()
            }
        } else {
            // The list row's background and border take no shape, so tileShape only affects the
            // grid.
            Row(
                Modifier.fillMaxWidth().clickable(onClick = onClick)
                    .background(AMSComposeViewUtils.getComposeBackgroundColor(tileBack)).border(1.dp, border).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                icon()
                Spacer(Modifier.size(12.dp))
                label()
            }
        }
    }
}
