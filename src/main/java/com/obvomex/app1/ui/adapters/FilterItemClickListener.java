/*
 * Routes a view click to one of two static click handlers, chosen by the int kind fixed at
 * construction, and passes along the view holder, adapter and bound item captured with it. Kind 0
 * goes to ProductFilterListAdapter.onRadioClick and every other value goes to
 * AMSFilterSubListAdapter.onFilterClick.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.app1.network.models.filterSort.Values;
import com.obvomex.baselibrary.posts.AMSFilterModel;
import com.obvomex.baselibrary.posts.AMSFilterSubListAdapter;

// Click listener shared by the filter adapters; kind selects which adapter handles the click.
public final class FilterItemClickListener implements View.OnClickListener {
    /**
     * All four fields are final, so a listener stays tied to the holder, adapter and item it was
     * built with for its whole life.
     */
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter<?> adapter;
    public final Object item;
    public final int kind;

    public FilterItemClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter, Object item, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The casts below are checked only when a click arrives. A kind 0 listener built with
        // AMSFilterSubListAdapter objects, or another kind built with ProductFilterListAdapter
        // objects, throws ClassCastException at click time, not at construction.
        switch (kind) {
            case 0:
                ProductFilterListAdapter.onRadioClick(
                        (ProductFilterListAdapter.CustomViewHolder) holder,
                        (ProductFilterListAdapter) adapter,
                        (Values) item,
                        view);
                break;
            // Any kind other than 0 lands here, negative values included.
            default:
                AMSFilterSubListAdapter.onFilterClick(
                        (AMSFilterSubListAdapter.CustomViewHolder) holder,
                        (AMSFilterSubListAdapter) adapter,
                        (AMSFilterModel) item,
                        view);
                break;
        }
    }
}
