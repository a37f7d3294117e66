/*
 * Shows recent search terms with a close button per row, colours text and icons from the theme,
 * and reports a tapped term to the caller. Removing a term edits the adapter's list in place. It
 * then saves the list back through ApiData to the store that matches the searchType given at
 * construction. refreshList swaps in a new list and redraws everything.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class PostSearchListAdapter(
    private var itemList: ArrayList<String>,
    var context: Context,
    private val searchType: String,
    private val onItemClicked: (data: String) -> Unit
) : RecyclerView.Adapter<PostSearchListAdapter.CustomViewHolder>() {

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val tempListResponse = itemList[position]
        holder.tvSearch.text = tempListResponse
        // The listener captures the string value at bind time, not the position.
        holder.tvSearch.setOnClickListener {
            onItemClicked(tempListResponse)
        }
        holder.tvCloseButton.setOnClickListener {
            // The position is the one captured at this bind. The same ArrayList the caller
            // supplied shrinks, since the list is not copied.
            itemList.removeAt(position)
            // Persist the shortened history in the store for this search type.
            when (searchType) {
                "post" -> {
                    ApiData.getInstance()
                        .storePostSearchData(context, itemList)
                }
                "product" -> {
                    ApiData.getInstance()
                        .storeProductSearchData(context, itemList)
                }
                "page" -> {
                    ApiData.getInstance()
                        .storePageSearchData(context, itemList)
                }
                else -> {
                    // Every searchType other than "post", "product" and "page" lands here.
                    ApiData.getInstance()
                        .storeCustomSearchData(context, itemList)
                }
            }
            // The full redraw rebinds every row, so each close listener captures its new position.
            notifyDataSetChanged()
        }
        // Colours are reapplied on every bind from the current theme.
        holder.tvSearch.setTextColor(AMSThemeColorUtils.getSearchTextColor().toArgb())
        holder.tvCloseButton.setColorFilter(AMSThemeColorUtils.getSearchCloseImageColor().toArgb())
        holder.startImage.setColorFilter(AMSThemeColorUtils.getSearchLeftImageColor().toArgb())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_recent_search_row_item,
            parent, false
        )

        return CustomViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshList(newList: ArrayList<String>) {
        // Replaces the reference, so later removals edit newList itself.
        itemList = newList
        notifyDataSetChanged()
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSearch: TextView = view.findViewById(R.id.tvSearch)
        val tvCloseButton: ImageView = view.findViewById(R.id.tvCloseButton)
        val startImage: ImageView = view.findViewById(R.id.startImage)
    }


}
