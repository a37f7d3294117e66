/*
 * Draws entries of the page and category lists as Compose rows inside RecyclerView items. PageRow
 * lays out one entry: its title, an optional count and an optional arrow. AMSPageListAdapter holds
 * a fixed list and rebinds a ComposeRowHolder by replacing its composition with PageRow for the
 * item at that position. Row taps go through onPageItemClick to the adapter's onItem callback, and
 * arrow taps call onArrow with the same item.
 */
package com.obvomex.baselibrary.custompages

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.custompost.ComposeRowHolder
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * One page or category: its title and item count, on a tile when [tile] is given; an arrow opens
 * its sub-list when it has one.
 */
@Composable
internal fun PageRow(
    value: AMSPageListValue, onItem: () -> Unit, onArrow: (() -> Unit)?,
    tile: Brush? = null, textColor: Color = AMSThemeColorUtils.defaultPrimaryColor
) {
    // Padding comes before clip and background, so a tiled row is inset by 6dp with gaps between
    // tiles. Clipping before the background gives the tile its rounded corners. Without a tile the
    // row adds no background of its own.
    val back = if (tile != null) Modifier.padding(6.dp).clip(RoundedCornerShape(8.dp)).background(tile) else Modifier
    // clickable is applied before the inner padding, so the whole padded area of the row takes the
    // tap.
    Row(back.fillMaxWidth().clickable(onClick = onItem).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the title all the width the count and arrow leave, which pushes those
        // two to the end of the row.
        Text(AMSViewUtils.asHtmlString2(value.itemTitle), color = textColor, fontSize = 15.sp,
            fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.weight(1f))
        // The count is shown exactly as stored. A null count shows nothing, but an empty string
        // still adds an empty Text.
        value.count?.let { Text("$it", color = AMSThemeColorUtils.defaultSecondaryColor, fontSize = 13.sp) }
        // The arrow needs both a callback and a non-empty sub-list, so a null or empty pageSubList
        // hides it. Its own clickable sits inside the row's, so a tap on the arrow goes to onArrow
        // instead of onItem.
        if (onArrow != null && !value.pageSubList.isNullOrEmpty()) Icon(
            Icons.Filled.KeyboardArrowRight, contentDescription = "open", tint = AMSThemeColorUtils.defaultSecondaryColor,
            modifier = Modifier.clickable(onClick = onArrow).padding(start = 8.dp)
        )
    }
}

/** Page or category rows from a list; [onItem] gets taps on a row, [onArrow] taps on its arrow. */
class AMSPageListAdapter(
    private val items: List<AMSPageListValue>,
    private val onItem: (AMSPageListValue) -> Unit,
    private val onArrow: ((AMSPageListValue) -> Unit)?,
    private val tile: Brush? = null
) : RecyclerView.Adapter<ComposeRowHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComposeRowHolder(parent)

    /**
     * The item is read when the row is bound and captured in the lambdas, so a tap reports the
     * item that was bound to that row.
     */
    override fun onBindViewHolder(holder: ComposeRowHolder, position: Int) {
        val value = items[position]
        holder.composeView.setContent {
            // A null onArrow stays null, which makes PageRow hide the arrow. Otherwise onArrow is
            // wrapped into a no-argument lambda for this item.
            PageRow(value, { onPageItemClick(holder.bindingAdapterPosition, value, this, holder.itemView) },
                onArrow?.let { { it(value) } }, tile)
        }
    }

    companion object {
        @JvmStatic
        fun onPageItemClick(position: Int, value: AMSPageListValue, adapter: AMSPageListAdapter, view: View) {
            // Only the item is forwarded: the position and view arguments are not used.
            adapter.onItem(value)
        }
    }
}
