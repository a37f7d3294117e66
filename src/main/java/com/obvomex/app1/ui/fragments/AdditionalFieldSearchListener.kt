package com.obvomex.app1.ui.fragments

import androidx.appcompat.widget.SearchView
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData

/**
 * OnQueryTextListener for the search bar of the multiple selection popup in AdditionalFieldFragment.
 * Filters [array] by the typed query and refreshes [adapter] with matching items.
 */
class AdditionalFieldSearchListener(
    private val rvOptions: androidx.recyclerview.widget.RecyclerView,
    private val array: java.util.ArrayList<MultipleOptionData>,
    private val adapter: com.obvomex.app1.base.CommonRecyclerAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        rvOptions.visibility = android.view.View.VISIBLE
        val ar = java.util.ArrayList<MultipleOptionData>()
        // Case-sensitive substring match. A null or empty query matches every item, so clearing
        // the search restores the full list.
        for (item in array) { if (item.name.contains(newText ?: "")) ar.add(item) }
        adapter.refreshAdapter(ar)
        // Returning false leaves the SearchView's default handling in place.
        return false
    }
    override fun onQueryTextSubmit(query: String?): Boolean = false
}
