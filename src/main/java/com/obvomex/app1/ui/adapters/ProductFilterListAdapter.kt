/*
 * Lists the values of one filter, each with a radio button. A value's checked state comes from
 * whether idList, which is shared with the caller, holds its term_id. Tapping the radio button
 * toggles the value. Deselecting removes the id from idList, while selecting adds nothing here. In
 * both cases the callback and the value's selected flag are updated.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.network.models.filterSort.Values
import com.obvomex.app1.utililty.ViewUtils

class ProductFilterListAdapter(
    var context: Context,
    var list: List<Values>,
    private var idList: MutableList<String>,
    private var onItemClicked: (Values, Boolean) -> Unit
) : RecyclerView.Adapter<ProductFilterListAdapter.CustomViewHolder>() {

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appName: TextView = view.findViewById(R.id.atv_apps_name)
        val rootView: RelativeLayout = view.findViewById(R.id.rl_apps_root)
        var radioButton: RadioButton = view.findViewById(R.id.radioFilter)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val values = list[position]
        holder.appName.text = values.label

        // Changing isChecked in code does not fire the radio button's click listener, so a row tap
        // flips only the visual state and leaves idList, the callback and values.selected
        // untouched.
        holder.rootView.setOnClickListener {
            holder.radioButton.isChecked = holder.radioButton.isChecked.not()
        }

        holder.radioButton.setOnClickListener {
            // The button ends up checked when idList is empty or lacks this term_id, which means
            // the tap is a selection.
            holder.radioButton.isChecked = ViewUtils.hasData(idList).not() || !idList.contains(values.term_id)

            // Only deselection changes idList; for example, with idList ["5"] and term_id "5" the
            // id is removed and the callback gets false.
            if (ViewUtils.hasData(idList) && idList.contains(values.term_id)) {
                idList.remove(values.term_id)
                onItemClicked.invoke(values, false)
                values.selected = false
            } else {
                onItemClicked.invoke(values, true)
                values.selected = true
            }
        }

        // Sets the initial state on every bind so a recycled holder does not keep the previous
        // value's check.
        holder.radioButton.isChecked = ViewUtils.hasData(idList) && idList.contains(values.term_id)
    }

    override fun getItemCount(): Int = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter_values, parent, false)
        )
    }
}
