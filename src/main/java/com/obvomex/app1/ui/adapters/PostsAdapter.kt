/*
 * Binds paged PostsDataItem rows into one row layout that holds both a grid container and a list
 * container. The adapter-wide isGridViewSelected flag decides which container is filled and
 * clickable. For that container, onBind sets the rendered title, an image chosen from two possible
 * URLs, the date text and the date's visibility. PagingDataAdapter asks DataDifferentiator to
 * match rows by id and to compare contents with ==. A tap passes the bound item to onPostSelected.
 */
package com.obvomex.app1.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.databinding.LayoutItemPostBinding
import com.obvomex.app1.network.models.postsData.PostsDataItem
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * All four constructor values are fixed for the adapter's lifetime. Switching between grid and
 * list or toggling the date needs a new adapter, because nothing here rebinds on a change.
 */
class PostsAdapter(
    val context: Context,
    val isGridViewSelected: Boolean,
    val showDate: Boolean,
    private val onPostSelected: (PostsDataItem) -> Unit
) :
    PagingDataAdapter<PostsDataItem, PostsAdapter.CustomViewHolder>(DataDifferentiator) {

    /**
     * getItem comes from PagingDataAdapter and can return null when paging placeholders are
     * enabled, so the holder receives a nullable item.
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(
            context,
            getItem(position),
            isGridViewSelected,
            showDate,
            onPostSelected
        )
    }

    /**
     * attachToParent is false because the RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val binding =
            LayoutItemPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CustomViewHolder(binding)
    }

    class CustomViewHolder(private val binding: LayoutItemPostBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(
            context: Context,
            item: PostsDataItem?,
            isGrid: Boolean,
            showDate: Boolean,
            onPostSelected: (PostsDataItem) -> Unit
        ) {
            // A null item skips the whole body, so a recycled holder keeps the texts, image and
            // click listener from its previous item.
            item?.let {
                // The grid branch uses ViewUtils.show on rlGrid and ViewUtils.gone on rlList. The
                // list branch below does the reverse, so each bind settles both containers.
                if (isGrid) {
                    ViewUtils.show(binding.rlGrid)
                    ViewUtils.gone(binding.rlList)
                    binding.tvGridPostDescription.text =
                        it.title?.rendered?.let { rendered -> AMSViewUtils.asHtmlString(rendered) } ?: ""
                    // featuredImageSource wins, then source_url, and an empty string is passed
                    // when neither is non-empty. For example, featuredImageSource "" with
                    // source_url "a.jpg" loads "a.jpg". Null and empty are treated alike by the
                    // isNotEmpty() == true checks.
                    if (it.featuredImageSource?.isNotEmpty() == true) {
                        AMSViewUtils.setImage(
                            context,
                            it.featuredImageSource,
                            binding.ivGridPost
                        )
                    } else if (it.source_url?.isNotEmpty() == true) {
                        AMSViewUtils.setImage(
                            context,
                            it.source_url,
                            binding.ivGridPost
                        )
                    } else {
                        AMSViewUtils.setImage(
                            context,
                            "",
                            binding.ivGridPost
                        )
                    }
                    // A date that getDate cannot parse is logged, not thrown, and the date text is
                    // cleared.
                    try {
                        binding.tvGridDate.text = Utils.getDate(it.date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        binding.tvGridDate.text = ""
                    }

                    // Setting the listener on every bind replaces the earlier one, so a recycled
                    // row reports its current item, captured as it.
                    binding.rlGrid.setOnClickListener { _ ->
                        onPostSelected(it)
                    }
                    // The date text is filled even when showDate is false; only its visibility
                    // changes.
                    if (showDate) {
                        ViewUtils.show(binding.tvGridDate)
                    } else {
                        ViewUtils.gone(binding.tvGridDate)
                    }
                } else {
                    // This branch follows the grid branch step for step but writes to the list
                    // views.
                    ViewUtils.gone(binding.rlGrid)
                    ViewUtils.show(binding.rlList)
                    binding.tvListPostDescription.text =
                        it.title?.rendered?.let { rendered -> AMSViewUtils.asHtmlString(rendered) } ?: ""
                    if (it.featuredImageSource?.isNotEmpty() == true) {
                        AMSViewUtils.setImage(
                            context,
                            it.featuredImageSource,
                            binding.ivListPost
                        )
                    } else if (it.source_url?.isNotEmpty() == true) {
                        AMSViewUtils.setImage(
                            context,
                            it.source_url,
                            binding.ivListPost
                        )
                    } else {
                        AMSViewUtils.setImage(
                            context,
                            "",
                            binding.ivListPost
                        )
                    }
                    // Same date handling as the grid branch, using tvListDate.
                    try {
                        binding.tvListDate.text = Utils.getDate(it.date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        binding.tvListDate.text = ""
                    }

                    binding.rlList.setOnClickListener { _ ->
                        onPostSelected(it)
                    }
                    if (showDate) {
                        ViewUtils.show(binding.tvListDate)
                    } else {
                        ViewUtils.gone(binding.tvListDate)
                    }
                }
            }

        }
    }

    /**
     * areItemsTheSame matches rows by id. areContentsTheSame then decides whether a matched row is
     * rebound, using == and so PostsDataItem.equals.
     */
    object DataDifferentiator : DiffUtil.ItemCallback<PostsDataItem>() {
        override fun areItemsTheSame(
            oldItem: PostsDataItem,
            newItem: PostsDataItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: PostsDataItem,
            newItem: PostsDataItem
        ): Boolean {
            return oldItem == newItem
        }
    }
}
