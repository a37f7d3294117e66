/*
 * Shows the values of one filter group as a list of Compose rows, each a check box and the value's
 * name. A tap on either the row or the box goes through onFilterClick. That method flips the
 * model's selected flag in place, redraws that row, and then passes the item and its new state to
 * the callback. The adapter keeps no selection of its own, so the items list is the only record of
 * what is checked.
 */
package com.obvomex.baselibrary.posts

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.custompost.ComposeRowHolder
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/** The values of one filter group, each with a check box; a tap flips it and reports to [onCheck]. */
class AMSFilterSubListAdapter(
    private val items: List<AMSFilterModel>,
    private val onCheck: (AMSFilterModel, Boolean) -> Unit
) : RecyclerView.Adapter<AMSFilterSubListAdapter.CustomViewHolder>() {

    /**
     * Holds the ComposeView that ComposeRowHolder builds; each bind replaces that view's content
     * rather than reusing it.
     */
    class CustomViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CustomViewHolder(ComposeRowHolder(parent).composeView)

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = items[position]
        holder.composeView.setContent {
            // This lambda sits outside the Row's content, so `this` is still the adapter.
            Row(Modifier.fillMaxWidth().clickable { onFilterClick(holder, this, item, holder.itemView) }.padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // Inside the Row's content `this` is the RowScope, so the adapter has to be named
                // by its label. The box and the row share one handler, so both flip the same flag.
                Checkbox(item.selected, onCheckedChange = { onFilterClick(holder, this@AMSFilterSubListAdapter, item, holder.itemView) },
                    colors = CheckboxDefaults.colors(checkedColor = AMSThemeColorUtils.defaultPrimaryColor))
                Text(AMSViewUtils.asHtmlString2(item.itemName), fontSize = 14.sp, color = AMSThemeColorUtils.defaultPrimaryColor,
                    fontFamily = AMSFontUtils.currentParagraphFont)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onFilterClick(holder: CustomViewHolder, adapter: AMSFilterSubListAdapter, item: AMSFilterModel, view: View) {
            // The flag is flipped first so that the rebind below reads the new value, and the
            // callback then receives that same new value. For example, an unchecked item becomes
            // checked, its row redraws checked, and onCheck gets (item, true).
            item.selected = !item.selected
            // The holder's current adapter position is used so the row that was actually tapped is
            // the one redrawn.
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
            adapter.onCheck(item, item.selected)
        }
    }
}
