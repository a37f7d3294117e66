/*
 * Adapts a list of any item type to a RecyclerView: one layout is inflated for every row, and each
 * row's position, item, full list and view go to a lambda the caller supplies to fill it in.
 * Replacing the list through refreshAdapter redraws all rows at once.
 */
package com.obvomex.app1.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.network.models.postsData.PostsDataItem

class CommonRecyclerAdapter<T>(
    @LayoutRes val layoutId: Int,
    private var dataSet: List<T>,
    private var disableRecycling: Boolean = false,
    private val onBind: (
        position: Int,
        currentItem: T,
        list: List<T>,
        view: View,
    ) -> Unit,
) : RecyclerView.Adapter<CommonRecyclerAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When disableRecycling is true, every bound holder is marked non-recyclable, so its view is not
        // reused for other positions.
        if (disableRecycling) holder.setIsRecyclable(false)
        // The holder just forwards to onBind with its raw itemView, so finding child views inside
        // the row is up to the caller's lambda.
        holder.onBind(position, dataSet[position], dataSet, onBind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = dataSet.size

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter(newList: List<T>) {
        dataSet = newList
        // A full notify is used because no old-versus-new diff is computed, so every visible row
        // is rebound and item animations are lost.
        notifyDataSetChanged()
    }

    /**
     * Posts items count as the same entry when their ids match, and as unchanged when the whole
     * items are equal.
     */
    object DataDifferentiator : DiffUtil.ItemCallback<PostsDataItem>() {
        override fun areContentsTheSame(oldItem: PostsDataItem, newItem: PostsDataItem) =
            oldItem == newItem


        override fun areItemsTheSame(oldItem: PostsDataItem, newItem: PostsDataItem) =
            oldItem.id == newItem.id
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun <T> onBind(
            position: Int,
            item: T,
            list: List<T>,
            onBind: (
                position: Int,
                currentItem: T,
                list: List<T>,
                view: View,
            ) -> Unit,
        ) {
            onBind.invoke(position, item, list, itemView)
        }
    }
}
