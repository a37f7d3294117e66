/*
 * Forwards a click on a product list item to one of three static AMSProductListAdapter handlers,
 * passing the view holder, the bound item, the adapter and the clicked view. The two constructors
 * fill the same fields but take their arguments in different orders.
 */
package com.obvomex.baselibrary.custompost;

import android.view.View;

public final class ProductHolderClickListener implements View.OnClickListener {
    // Picks which adapter click handler onClick runs
    public final int selector;
    public final AMSProductListAdapter.CustomViewHolder holder;
    public final AMSPostListValue item;
    public final AMSProductListAdapter adapter;

    /**
     * This three-argument form always sets selector 1, so its clicks go to onBoundItemClick.
     */
    public ProductHolderClickListener(AMSProductListAdapter.CustomViewHolder customViewHolder, AMSPostListValue item, AMSProductListAdapter adapter) {
        this.selector = 1;
        this.holder = customViewHolder;
        this.item = item;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                AMSProductListAdapter.onHolderViewClick(this.holder, this.item, this.adapter, view);
                break;
            case 1:
                AMSProductListAdapter.onBoundItemClick(this.holder, this.item, this.adapter, view);
                break;
            // Selector 2 and any value other than 0 or 1 land here.
            default:
                AMSProductListAdapter.onItemViewClick(this.holder, this.item, this.adapter, view);
                break;
        }
    }

    /**
     * The selector is passed explicitly here, and the adapter comes before the item, unlike the
     * other constructor.
     */
    public ProductHolderClickListener(AMSProductListAdapter.CustomViewHolder customViewHolder, AMSProductListAdapter adapter, AMSPostListValue item, int selector) {
        this.selector = selector;
        this.holder = customViewHolder;
        this.adapter = adapter;
        this.item = item;
    }
}
