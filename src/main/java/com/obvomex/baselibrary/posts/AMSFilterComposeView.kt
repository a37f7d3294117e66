/*
 * Builds the filter screen from two RecyclerViews side by side, with a Compose row of Clear and
 * Apply below them. loadData stores the groups, marks the preselected values on the group objects
 * themselves and installs the group adapter. It then shows the first group's values. Tapping a
 * group swaps the value adapter through showGroup. Checking a value is reported to the listener,
 * and Apply passes the same group objects back.
 */
package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Filter screen: the groups on the left, the values of the chosen group with check boxes on the
 * right, and Clear and Apply actions below. Apply hands every group with its values (their
 * selected flags set) to the listener.
 */
class AMSFilterComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Null until setFilterListener, so Clear, Apply and value checks made before that reach no
     * one.
     */
    private var listener: AMSFilterComposeListener? = null
    /**
     * The groups from the last loadData. Apply passes them on as a new list holding the same
     * objects, so any change made to a value's flag shows up in what Apply returns.
     */
    private var groups: List<AMSFilterModel> = emptyList()
    private val mainList = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val subList = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        // The groups and values share one horizontal row by weight with zero width, 2 to 3, so the
        // group column takes two fifths of the width.
        val lists = LinearLayout(context).apply {
            mainList.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
            addView(mainList, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f))
            addView(subList, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3f))
        }
        // A height of 0 with weight 1 gives the lists all the height the action row leaves over.
        addView(lists, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(ComposeView(context).apply {
            setContent {
                Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Clear", color = AMSThemeColorUtils.defaultSecondaryColor,
                        modifier = Modifier.clickable { listener?.onClearClick() }.padding(8.dp))
                    Text("Apply", color = AMSThemeColorUtils.defaultPrimaryColor, fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable { listener?.onApplyClick(groups.toMutableList()) }.padding(8.dp))
                }
            }
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setFilterListener(listener: AMSFilterComposeListener) {
        this.listener = listener
    }

    /** Shows [filterList]; values whose id is in [selectedList] start checked. */
    fun loadData(filterList: List<AMSFilterModel>, selectedList: ArrayList<AMSFilterModel>) {
        groups = filterList
        // Values whose id is null are dropped here, and a value with a null id never matches the
        // set.
        val selectedIds = selectedList.mapNotNull { it.itemId }.toSet()
        // This only sets flags to true. A value whose id is not in selectedList keeps whatever
        // flag it already had; for example, with selected ids {"7"}, value "7" becomes checked and
        // value "9" is left as it was.
        filterList.forEach { group -> group.itemList?.forEach { if (it.itemId in selectedIds) it.selected = true } }
        mainList.adapter = AMSFilterMainListAdapter(filterList) { showGroup(it) }
        // Shows the first group to match the adapter's initial highlight. With no groups the value
        // list is cleared, so values from an earlier load do not stay on screen.
        filterList.firstOrNull()?.let { showGroup(it) } ?: run { subList.adapter = null }
    }

    private fun showGroup(group: AMSFilterModel) {
        // A new adapter is built for each group shown. A group with a null value list gets an
        // empty list.
        subList.adapter = AMSFilterSubListAdapter(group.itemList ?: emptyList()) { item, checked -> listener?.onItemListClick(item, checked) }
    }
}
