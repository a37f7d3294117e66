package com.obvomex.baselibrary.sidemenu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.model.AMSSideMenuItem
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * The sub-rows shown under an opened row of the classic side menu. A tap opens the sub-item;
 * sub-rows that have rows of their own list them, indented, beneath.
 */
class AMSSideMenuSubRecyclerAdapter(
    items: List<AMSSideMenuItem>,
    private val listener: AMSSideMenuListener?
) : RecyclerView.Adapter<AMSSideMenuSubRecyclerAdapter.SubViewHolder>() {

    /** Each sub-item with its depth below the opened row. */
    private val rows: List<Pair<AMSSideMenuItem, Int>> = flatten(items, 0)

    class SubViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private fun flatten(items: List<AMSSideMenuItem>, depth: Int): List<Pair<AMSSideMenuItem, Int>> =
        items.flatMap { listOf(it to depth) + flatten(it.sideMenuSubItemList, depth + 1) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubViewHolder {
        val name = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textSize = 15f
            AMSFontUtils.currentParagraphTypeface?.let { typeface = it }
        }
        return SubViewHolder(name)
    }

    override fun onBindViewHolder(holder: SubViewHolder, position: Int) {
        val (item, depth) = rows[position]
        val density = holder.name.resources.displayMetrics.density
        holder.name.setPadding(((12 + 16 * depth) * density).toInt(), (10 * density).toInt(), 0, (10 * density).toInt())
        holder.name.text = item.itemName ?: ""
        holder.name.setOnClickListener { onSubMenuItemClick(this, item, it) }
    }

    override fun getItemCount(): Int = rows.size

    companion object {
        @JvmStatic
        fun onSubMenuItemClick(adapter: AMSSideMenuSubRecyclerAdapter, item: AMSSideMenuItem, view: View) {
            adapter.listener?.onItemClicked(item)
        }
    }
}
