/*
 * Lists the filter groups in a RecyclerView, drawing each row with Compose. The current group is
 * highlighted with the screen background so it joins the value panel. A tap moves the highlight
 * and passes the group to onSelect.
 */
package com.obvomex.baselibrary.posts

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.custompost.ComposeRowHolder
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/** The filter groups; the tapped group is highlighted and handed to [onSelect]. */
class AMSFilterMainListAdapter(
    private val groups: List<AMSFilterModel>,
    private val onSelect: (AMSFilterModel) -> Unit
) : RecyclerView.Adapter<ComposeRowHolder>() {

    /**
     * Starts on the first group to match the values that the filter view shows first. It is null
     * for an empty list.
     */
    var selected: AMSFilterModel? = groups.firstOrNull()

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComposeRowHolder(parent)

    override fun onBindViewHolder(holder: ComposeRowHolder, position: Int) {
        val group = groups[position]
        // The content is set again on every bind, and the highlight compares by identity with
        // selected.
        holder.composeView.setContent {
            Text(
                AMSViewUtils.asHtmlString2(group.itemName), fontSize = 14.sp, fontFamily = AMSFontUtils.currentParagraphFont,
                color = if (group === selected) AMSThemeColorUtils.defaultPrimaryColor else AMSThemeColorUtils.defaultSecondaryColor,
                modifier = Modifier.fillMaxWidth()
                    .background(if (group === selected) AMSThemeColorUtils.defaultBackgroundColor else Color.Transparent)
                    .clickable { onFilterClick(this, group, holder.itemView) }.padding(16.dp)
            )
        }
    }

    companion object {
        @JvmStatic
        fun onFilterClick(adapter: AMSFilterMainListAdapter, group: AMSFilterModel, view: View) {
            // Tapping the group that is already highlighted still rebinds every row and calls
            // onSelect again.
            adapter.selected = group
            // Every row is rebound, so the previous highlight clears and the new one appears
            // before onSelect swaps the value list.
            adapter.notifyDataSetChanged()
            adapter.onSelect(group)
        }
    }
}
