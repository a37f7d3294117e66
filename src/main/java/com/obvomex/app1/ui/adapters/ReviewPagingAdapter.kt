/*
 * Displays paged review items in a RecyclerView and formats each row from a ReviewDataItem. The
 * caller submits PagingData, and DataDifferentiator tells the paging machinery which rows are the
 * same review (matched by id) and whether their contents changed (matched by equality).
 * onBindViewHolder passes each item to onBind, which may receive null. When it does, onBind writes
 * nothing to the row.
 */
package com.obvomex.app1.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.databinding.LayoutItemReviewBinding
import com.obvomex.app1.network.models.reviews.ReviewDataItem
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.baselibrary.utils.AMSFontUtils

class ReviewPagingAdapter
    : PagingDataAdapter<ReviewDataItem, ReviewPagingAdapter.CustomViewHolder>(DataDifferentiator) {
    class CustomViewHolder(private val binding: LayoutItemReviewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: ReviewDataItem?) {
            // A null item causes nothing to be written to the views.
            if (item != null) {
                binding.tvName.text = item.reviewer
                // The verified label is visible only when the status is exactly "approved".
                binding.tvVerified.visibleOnlyIf(item.status == "approved")
                binding.rbReviews.rating = item.rating
                // The date uses a fixed pattern here rather than a theme-driven one.
                binding.tvReviewDate.text = Utils.getDate(item.date_created, "d MMMM, yyyy")
                // Only literal <p> and </p> tags are stripped; any other HTML is left for
                // asHtmlString to render.
                val replacedStr = item.review.replace("<p>", "").replace("</p>", "")
                if (replacedStr.contains("\n")) {
                    // Only the first line of the review is shown
                    val firstLine = replacedStr.substring(0, replacedStr.indexOf("\n"))
                    binding.tvDescription.text = asHtmlString(firstLine)
                } else {
                    binding.tvDescription.text = asHtmlString(replacedStr)
                }
                if (AMSFontUtils.hasDynamicFonts) {
                    AMSFontUtils.run {
                        // The paragraph typeface is applied to all four text views only when
                        // dynamic fonts are enabled and a typeface has been set.
                        if (currentParagraphTypeface != null) {
                            binding.tvName.setTypeface(currentParagraphTypeface)
                            binding.tvVerified.setTypeface(currentParagraphTypeface)
                            binding.tvReviewDate.setTypeface(currentParagraphTypeface)
                            binding.tvDescription.setTypeface(currentParagraphTypeface)
                        }
                    }
                }
            }
        }
    }

    object DataDifferentiator : DiffUtil.ItemCallback<ReviewDataItem>() {

        override fun areItemsTheSame(oldItem: ReviewDataItem, newItem: ReviewDataItem): Boolean {
            // Matching on id lets DiffUtil treat an edited review as the same row and update it in
            // place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ReviewDataItem, newItem: ReviewDataItem): Boolean {
            // Content comparison relies on ReviewDataItem's equals; when this returns false, the
            // row is rebound.
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // getItem returns null for positions not yet loaded when paging placeholders are in use.
        holder.onBind(getItem(position) ?: null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutItemReviewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }
}
