/*
 * Shared pieces for Compose rows in RecyclerViews, plus the paged post list. imageShapeOf and
 * imageRatioOf turn setting strings into a shape and a ratio. postDiff matches posts by id.
 * ComposeRowHolder is the item view used by the page adapters too. AMSPostListAdapter binds each
 * post to PostRow, using isGrid, imageShape and imageRatio as they are at bind time. It checks two
 * sets of numeric post ids: removedIds, whose rows draw nothing, and bookmarkIds, which sets the
 * star's look.
 */
package com.obvomex.baselibrary.custompost

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.compose.AsyncImage
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/** Shape of list images from the listing setting ("sharp_corner", "circle", "soft_corner" …). */
internal fun imageShapeOf(shape: String?): Shape = when {
    // Null and any unmatched text give the same 8dp rounded corner. The match is by substring, so
    // "sharp_corner" gives a rectangle.
    shape == null -> RoundedCornerShape(8.dp)
    shape.contains("sharp") -> RectangleShape
    shape.contains("circle") -> CircleShape
    else -> RoundedCornerShape(8.dp)
}

/** Width over height from a "w:h" setting such as "4:3"; anything unreadable gives 1. */
internal fun imageRatioOf(ratio: String?): Float {
    // For "4:3" the parts are [4, 3] and the result is about 1.33. For "4:x" the bad part is
    // dropped, leaving one part, so the result is 1. "16:9:1", "0:3" and null also give 1.
    val parts = ratio?.split(":")?.mapNotNull { it.trim().toFloatOrNull() } ?: return 1f
    return if (parts.size == 2 && parts[0] > 0f && parts[1] > 0f) parts[0] / parts[1] else 1f
}

/**
 * Posts with the same id keep their row, but only the same object counts as unchanged content.
 */
internal val postDiff = object : DiffUtil.ItemCallback<AMSPostListValue>() {
    override fun areItemsTheSame(oldItem: AMSPostListValue, newItem: AMSPostListValue) = oldItem.itemId == newItem.itemId
    override fun areContentsTheSame(oldItem: AMSPostListValue, newItem: AMSPostListValue) = oldItem === newItem
}

/** A RecyclerView row that draws its item with Compose. */
class ComposeRowHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
    /**
     * The row fills the list's width and its height follows the composed content.
     */
    constructor(parent: ViewGroup) : this(ComposeView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })
}

/** One post: image, title, date and author, with a bookmark toggle when [onBookmark] is given. */
@Composable
internal fun PostRow(
    item: AMSPostListValue, grid: Boolean, imageShape: String, imageRatio: String,
    bookmarked: Boolean, onClick: () -> Unit, onBookmark: (() -> Unit)?
) {
    // Image and texts are built as composable lambdas so the grid and list layouts can place the
    // same pieces differently.
    val image = @Composable { modifier: Modifier ->
        AsyncImage(
            model = item.itemImageUrl, contentDescription = null, contentScale = ContentScale.Crop,
            modifier = modifier.aspectRatio(imageRatioOf(imageRatio)).clip(imageShapeOf(imageShape))
                .background(AMSThemeColorUtils.homeBlockColor)
        )
    }
    val texts = @Composable { modifier: Modifier ->
        Column(modifier) {
            Text(
                AMSViewUtils.asHtmlString2(item.itemTitle), color = AMSThemeColorUtils.defaultPrimaryColor,
                fontSize = 15.sp, fontWeight = FontWeight.Medium, maxLines = 3, overflow = TextOverflow.Ellipsis,
                fontFamily = AMSFontUtils.currentHeadingFont
            )
            // The date is used only when showDate is set, and null or empty parts are dropped. A
            // date D and author A give "D · A", and an author alone gives just the author.
            val info = listOfNotNull(item.dateString.takeIf { item.showDate }, item.authorName).filter { it.isNotEmpty() }.joinToString(" · ")
            if (info.isNotEmpty()) Text(info, color = AMSThemeColorUtils.defaultSecondaryColor, fontSize = 12.sp,
                fontFamily = AMSFontUtils.currentParagraphFont)
            // The description shows only in list layout, at most two lines.
            if (!grid && !item.itemDesc.isNullOrEmpty()) Text(
                AMSViewUtils.asHtmlString2(item.itemDesc), color = AMSThemeColorUtils.defaultSecondaryColor,
                fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis, fontFamily = AMSFontUtils.currentParagraphFont
            )
        }
    }
    val bookmark = @Composable {
        if (onBookmark != null) Icon(
            Icons.Filled.Star, contentDescription = "bookmark",
            tint = AMSThemeColorUtils.defaultPrimaryColor.copy(alpha = if (bookmarked) 1f else 0.3f), modifier = Modifier.clickable(onClick = onBookmark).padding(4.dp)
        )
    }
    if (grid) {
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(8.dp)) {
            image(Modifier.fillMaxWidth())
            Row(Modifier.padding(top = 6.dp)) { texts(Modifier.weight(1f)); bookmark() }
        }
    } else {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
            // In list layout the image is 110dp wide, and the texts take the rest of the row after
            // a 12dp gap.
            image(Modifier.width(110.dp))
            texts(Modifier.weight(1f).padding(start = 12.dp))
            bookmark()
        }
    }
}

/**
 * Pages posts into grid or list rows. A tap opens the post through the listener; the bookmark icon
 * asks the listener to add or remove the bookmark and flips once it answers success.
 */
class AMSPostListAdapter(internal var listener: AMSPostListListener?) :
    PagingDataAdapter<AMSPostListValue, ComposeRowHolder>(postDiff) {

    /**
     * These three are read when a row binds, so a change only affects rows bound after it.
     */
    var isGrid = false
    var imageShape = ""
    var imageRatio = ""
    /**
     * Ids are itemId parsed as Long. A post whose itemId is not a number has a null id, so it
     * never counts as bookmarked or removed.
     */
    val bookmarkIds = mutableSetOf<Long>()
    val removedIds = mutableSetOf<Long>()

    /** Rows not removed through [removedIds]. */
    val visibleCount: Int get() = snapshot().items.count { it.itemId?.toLongOrNull() !in removedIds }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComposeRowHolder(parent)

    override fun onBindViewHolder(holder: ComposeRowHolder, position: Int) {
        val item = getItem(position) ?: return
        val id = item.itemId?.toLongOrNull()
        holder.composeView.setContent {
            // A removed id composes nothing, but its row is still an item of the adapter.
            if (id !in removedIds) PostRow(
                item, isGrid, imageShape, imageRatio, id in bookmarkIds,
                onClick = { onPostClick(this, item, holder.itemView) },
                onBookmark = {
                    val add = id !in bookmarkIds
                    listener?.onBookmarkClicked(item.itemId ?: "", add) { success ->
                        if (success && id != null) {
                            // The set changes only on success and a numeric id. The row is then
                            // rebound at the position the holder has when the answer arrives.
                            if (add) bookmarkIds.add(id) else bookmarkIds.remove(id)
                            notifyItemChanged(holder.bindingAdapterPosition)
                        }
                    }
                }
            )
        }
    }

    companion object {
        /** Opens the tapped post. */
        @JvmStatic
        fun onPostClick(adapter: AMSPostListAdapter, item: AMSPostListValue, view: View) {
            // Only the listener is called, and nothing happens when it is null.
            adapter.listener?.onItemClickedPageDetail(item)
        }
    }
}
