/*
 * Filters a multiple-choice option list live as the user types in a search view, refreshing the
 * adapter with the matches.
 */
package com.obvomex.app1.ui.fragments

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData

class OpenMultipleSelectionPopupQueryListener(
    private val rvOptions: RecyclerView,
    private val allOptions: ArrayList<MultipleOptionData>,
    private val adapter: CommonRecyclerAdapter<MultipleOptionData>
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // Typing shows the list even if it was hidden.
        rvOptions.visibility = View.VISIBLE
        // Matching is case-sensitive on name, and a null query is read as empty, so every option
        // shows.
        val sortedList = allOptions.filter { f ->
            f.name.contains(query.orEmpty())
        }.toCollection(ArrayList<MultipleOptionData>())
        adapter.refreshAdapter(sortedList)
        return false
    }
}
