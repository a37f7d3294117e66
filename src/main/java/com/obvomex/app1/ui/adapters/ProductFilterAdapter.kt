/*
 * Lists filter groups as rows whose label shows how many values are picked in each group.
 * filterMap maps a group's id to its selected values, and it is only read here. A group with a
 * non-empty entry shows its label with the count, such as "Color (2)". Any group present in the
 * map gets the paragraph typeface, either the dynamic one or the bundled font asset. A row click
 * passes the group's FilterResponse to the callback.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.baselibrary.utils.AMSFontUtils

class ProductFilterAdapter(
    var context: FragmentActivity,
    var list: List<FilterResponse>,
    private var filterMap: HashMap<String, List<String>>,
    private var onItemClicked: (FilterResponse) -> Unit
) : RecyclerView.Adapter<ProductFilterAdapter.CustomViewHolder>() {

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appName: TextView = view.findViewById(R.id.atv_apps_name)
        val rootView: RelativeLayout = view.findViewById(R.id.rl_apps_root)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val response = list[position]
        holder.appName.text = response.label

        // Groups missing from the map keep the plain label and whatever typeface the recycled view
        // already has.
        if (filterMap.containsKey(response.id)){
            try {
                // If a null list is stored under the key, the !! throws, the catch prints the
                // stack trace, and the label stays plain.
                if (filterMap[response.id]?.isEmpty()!!){
                    // The dynamic paragraph typeface takes priority; the bundled font asset is
                    // loaded only when no dynamic fonts are set.
                    if (AMSFontUtils.getHasDynamicFonts()) {
                        holder.appName.setTypeface(AMSFontUtils.getCurrentParagraphTypeface())
                    } else {
                        holder.appName.setTypeface(
                            Typeface.createFromAsset(
                                context.assets,
                                "fonts/outfit_regular.ttf"
                            )
                        )
                    }
                }else{
                    // Overwrites the plain label set above with the count of selected values for
                    // this group.
                    holder.appName.text =  "${response.label} (${filterMap[response.id]?.size})"
                    if (AMSFontUtils.getHasDynamicFonts()) {
                        holder.appName.setTypeface(AMSFontUtils.getCurrentParagraphTypeface())
                    } else {
                        holder.appName.setTypeface(
                            Typeface.createFromAsset(
                                context.assets,
                                "fonts/outfit_regular.ttf"
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The listener is replaced on each bind, so it always reports the group last bound to this
        // row.
        holder.rootView.setOnClickListener {
            onItemClicked.invoke(response)
        }
    }

    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_apps, parent, false)
        )
    }
}
