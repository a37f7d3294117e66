/*
 * Renders one review card in a paged lazy list. It reads the item at the given index from the
 * paging data and, once that item is loaded, draws the reviewer name, an optional verified label,
 * a star rating with its number, a formatted date and the first line of the review text. Each
 * shown string first goes into remembered state. The same string is then passed to an
 * AMSLanguageUtils download call, whose callback writes the returned string back into that state,
 * so the Text recomposes with the new value. Colours and the fallback font come from the owning
 * fragment, and the current paragraph font is used ahead of fragment.font when it is set.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.obvomex.app1.R
import com.obvomex.app1.network.models.reviews.ReviewDataItem
import com.obvomex.app1.utililty.ComposeViewUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Item content for a lazy list of reviews, drawn for one index from inside the list's item scope.
 */
class ReviewItemContent(
    private val fragment: ReviewsFragmentNew,
    private val pagingData: LazyPagingItems<ReviewDataItem>
) {

        @Composable
        fun invoke(scope: LazyItemScope, index: Int) {
            // Indexing LazyPagingItems yields null while the item at this index is still a
            // placeholder, and the read also tells the pager which index was accessed.
            val data = pagingData[index]

            // The bordered card is drawn even when the item is null, so a placeholder still shows
            // as an empty rounded box. Clip comes before background so the fill follows the 10dp
            // corners.
            Column(
                modifier = Modifier
                    .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, AMSThemeColorUtils.getProductDetailReviewBorderColor(), RoundedCornerShape(10.dp))
                    .background(fragment.itemBackColor),
                verticalArrangement = Arrangement.Top
            ) {
                // All text and rating content is drawn only for a loaded item.
                if (data != null) {
                    Row(modifier = Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 0.dp)) {
                        // The remember has no key, so this slot keeps its first value across
                        // recompositions until the callback overwrites it.
                        val reviewerNameState = remember { mutableStateOf(data.reviewer) }

                        // The callback is remembered, so the same lambda instance is passed to
                        // each download call made on recomposition.
                        AMSLanguageUtils.downloadLanguageModel(
                            data.reviewer,
                            callback = remember { { it -> onReviewerNameChange(reviewerNameState, it) } })
                        Text(
                            text = reviewerNameState.value,
                            color = fragment.itemPrimaryColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: fragment.font
                        )
                        // ------------------ verified start
                        val verifiedLabelState = remember { mutableStateOf("Verified") }
                        // The fixed "Verified" literal goes through the static variant instead of
                        // downloadLanguageModel.
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            "Verified",
                            callback = remember { { it -> onVerifiedLabelChange(verifiedLabelState, it) } })

                        // When the label is switched off or the review is unverified, the Text is
                        // still composed with an empty string, so its 6dp horizontal padding still
                        // takes 12dp of the row.
                        Text(
                            text = if (fragment.isVerifiedLabelEnabled && data.verified) verifiedLabelState.value else "",
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                            color = fragment.itemSecondary2Color,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: fragment.font
                        )
                        // -------------------- verified end
                    }

                    Row(modifier = Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 0.dp)) {
                        // The rating is converted to Double for the bar, which picks from the
                        // filled, half and empty star drawables.
                        ComposeViewUtils().UnResponsiveRatingBar(
                            start = data.rating.toDouble(),
                            filledIcon = R.drawable.star_gold,
                            unfilledIcon = R.drawable.star_empty,
                            halfIcon = R.drawable.star_half,
                            space = 1.dp
                        )

                        // The numeric text beside the stars is the rating's own toString, shown
                        // until the callback replaces it.
                        val ratingState = remember { mutableStateOf(data.rating.toString()) }
                        AMSLanguageUtils.downloadLanguageModel(
                            data.rating.toString(),
                            callback = remember { { it -> onRatingTextChange(ratingState, it) } })
                        Text(
                            text = ratingState.value,
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                            color = fragment.itemSecondaryColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: fragment.font
                        )
                        // The weighted spacer takes the remaining row width, which pushes the date
                        // to the end of the row.
                        Spacer(Modifier.weight(1f))
                        // The date pattern is parsed from fragment.defaultData.date_format and
                        // used to format date_created. This runs on each recomposition, but the
                        // remembered state below keeps its first value.
                        val datetime = Utils.getDate(
                            data.date_created,
                            Utils.parseDate(fragment.defaultData.date_format)
                        )
                        val dateState = remember { mutableStateOf(datetime) }
                        AMSLanguageUtils.downloadLanguageModel(
                            datetime, callback = remember { { it -> onDateChange(dateState, it) } })
                        Text(
                            text = dateState.value,
                            color = fragment.itemSecondary2Color,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: fragment.font
                        )
                    }


                    Row(modifier = Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 20.dp)) {
                        // Only the literal "<p>" and "</p>" tags are stripped, so a tag that has
                        // attributes stays in the text.
                        var review=data.review.replace("<p>","")
                        review= review.replace("</p>","")
                        // Only the text before the first newline is kept. For example, "<p>Great
                        // fit\nWill buy</p>" becomes "Great fit\nWill buy" after stripping and
                        // then "Great fit" here.
                        if(review.contains("\n")) {
                            review= review.substring(0, review.indexOf("\n"))
                        }
                        // The same converted string seeds the state and is sent to the download
                        // call, so both start from identical text.
                        val reviewState = remember { mutableStateOf(ViewUtils.asCharacterString(review)) }
                        AMSLanguageUtils.downloadLanguageModel(
                            ViewUtils.asCharacterString(review),
                            callback = remember { { it -> onReviewTextChange(reviewState, it) } })
                        Text(
                            text = reviewState.value,
                            color = fragment.itemPrimaryColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: fragment.font
                        )
                    }
                }
            }

        }
    /**
     * Each handler below is a plain setter used as a download callback. Writing state.value makes
     * Compose recompose the Text that reads that state.
     */
    companion object
    {
        private fun onReviewerNameChange(state: MutableState<String>, it: String) {
            state.value = it
        }
        private fun onDateChange(state: MutableState<String>, it: String) {
            state.value = it
        }
        private fun onVerifiedLabelChange(state: MutableState<String>, it: String) {
            state.value = it
        }
        private fun onRatingTextChange(state: MutableState<String>, it: String) {
            state.value = it
        }

        private fun onReviewTextChange(state: MutableState<String>, it: String) {
            state.value = it
        }
    }
    }
