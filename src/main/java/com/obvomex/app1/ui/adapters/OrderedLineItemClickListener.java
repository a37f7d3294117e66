/*
 * Click listener for a line item in an ordered-products list. Key 0 calls onRatingClick and any
 * other key calls onOrderClick on MyOrderedProductsAdapter, each passing the settings data, the
 * adapter, the line item and the clicked view. The handler receives the SettingsData reference
 * given at construction, not one looked up at click time.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import com.obvomex.app1.network.models.order.LineItem;
import com.obvomex.app1.network.models.settings.SettingsData;

public final class OrderedLineItemClickListener implements View.OnClickListener {
    public final int key;
    public final MyOrderedProductsAdapter adapter;
    public final SettingsData data;
    public final LineItem item;

    public OrderedLineItemClickListener(SettingsData settingsData, MyOrderedProductsAdapter myOrderedProductsAdapter, LineItem lineItem, int key) {
        this.key = key;
        this.data = settingsData;
        this.adapter = myOrderedProductsAdapter;
        this.item = lineItem;
    }

    @Override
    public final void onClick(View it) {
        switch (key) {
            case 0:
                LineItem lineItem = this.item;
                MyOrderedProductsAdapter.onRatingClick(this.data, this.adapter, lineItem, it);
                return;
            default:
                LineItem lineItem2 = this.item;
                MyOrderedProductsAdapter.onOrderClick(this.data, this.adapter, lineItem2, it);
                return;
        }
    }
}
