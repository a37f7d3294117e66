/*
 * Collects page sections by index and turns them into views for AMSCustomPageView. createViews
 * maps each section in index order: a WEBVIEW section becomes an AMSPageDetailView loading its
 * HTML, with link taps sent to onWebviewRedirection, and every other type becomes a ComposeView
 * drawing Section. Taps read the page view's listener when they happen, so the listener may be set
 * after the views are built.
 */
package com.obvomex.baselibrary.custompages

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.custompost.imageRatioOf
import com.obvomex.baselibrary.custompost.imageShapeOf
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * The sections of a page or post detail screen, kept in the order of their index: heading, image,
 * HTML body, tag list, title. [AMSCustomPageView] builds one view per section.
 */
class AMSCustomPageAdapter {

    /**
     * Sorted by key, so sections come out in ascending index whatever the order they were added;
     * e.g. adding 3 then 1 yields 1 first. Reusing an index replaces that section.
     */
    private val sections = sortedMapOf<Int, AMSCustomPagesValue>()

    fun addCustomView(index: Int, value: AMSCustomPagesValue) {
        sections[index] = value
    }

    /** One view per section, in index order. */
    internal fun createViews(pageView: AMSCustomPageView): List<View> = sections.values.map { value ->
        if (value.itemType == AMSCustomPagesValue.CustomPagesType.WEBVIEW) {
            // A null text loads an empty HTML body.
            AMSPageDetailView(pageView.context) { url -> pageView.pageListener?.onWebviewRedirection(url) }
                .apply { loadHtml(value.textValue ?: "") }
        } else {
            // Each non-web section gets its own ComposeView so it can sit in the page's
            // LinearLayout beside the web-based sections.
            ComposeView(pageView.context).apply { setContent { Section(pageView, value) } }
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun Section(pageView: AMSCustomPageView, value: AMSCustomPagesValue) {
        val primary = AMSThemeColorUtils.defaultPrimaryColor
        val secondary = AMSThemeColorUtils.defaultSecondaryColor
        // Shared chip row for category and tag lists; isCategory tells the listener which kind was
        // tapped, a null list draws nothing, and a missing id or name is sent as an empty string.
        val chips = @Composable { list: List<AMSFilterModel>?, isCategory: Boolean ->
            FlowRow {
                list.orEmpty().forEach { item ->
                    Text(AMSViewUtils.asHtmlString2(item.itemName), color = primary, fontSize = 12.sp,
                        modifier = Modifier.padding(end = 6.dp, bottom = 6.dp).clip(RoundedCornerShape(12.dp))
                            .background(AMSThemeColorUtils.homeBlockColor)
                            .clickable { pageView.pageListener?.onCatTagItemClick(item.itemId ?: "", item.itemName ?: "", isCategory) }
                            .padding(horizontal = 10.dp, vertical = 4.dp))
                }
            }
        }
        when (value.itemType) {
            AMSCustomPagesValue.CustomPagesType.POST_HEADING -> Column {
                chips(value.categoryList, true)
                Text(AMSViewUtils.asHtmlString2(value.textValue), color = primary, fontSize = 22.sp,
                    fontWeight = FontWeight.Bold, fontFamily = AMSFontUtils.currentHeadingFont)
                // Date and author, skipping null or empty ones, joined by " · "; with only an
                // author just the author shows, with neither the line is left out.
                val info = listOfNotNull(value.createdDate, value.author).filter { it.isNotEmpty() }.joinToString(" · ")
                if (info.isNotEmpty()) Text(info, color = secondary, fontSize = 13.sp, fontFamily = AMSFontUtils.currentParagraphFont)
            }
            // centerCrop true crops to fill; false or null fits the whole image inside the ratio
            // box.
            AMSCustomPagesValue.CustomPagesType.IMAGE -> AsyncImage(
                model = value.imageLink, contentDescription = null,
                contentScale = if (value.centerCrop == true) ContentScale.Crop else ContentScale.Fit,
                modifier = Modifier.fillMaxWidth().aspectRatio(imageRatioOf(value.aspectRatio)).clip(imageShapeOf(value.imageShape))
                    .clickable { AMSCustomPageView.onCustomPageClick(pageView, value, pageView) }
            )
            // Tags use the same chips but report isCategory false.
            AMSCustomPagesValue.CustomPagesType.TAG_LIST -> chips(value.tagsList, false)
            else -> Text(AMSViewUtils.asHtmlString2(value.textValue), color = primary, fontSize = 20.sp,
                fontWeight = FontWeight.Bold, fontFamily = AMSFontUtils.currentHeadingFont)
        }
    }
}
