/*
 * Click listener that routes a tap to one of twelve ProductSortFragment static handlers, passing
 * the stored fragment and the clicked view. Variants 0 to 10 each select a different handler and
 * any other value selects onPriceSortClicked.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class SortClickListener implements View.OnClickListener {
    public final int variant;
    /**
     * Held for the listener's lifetime, so a view holding this listener keeps the fragment
     * reachable.
     */
    public final ProductSortFragment fragment;

    public SortClickListener(ProductSortFragment productSortFragment, int i) {
        this.variant = i;
        this.fragment = productSortFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Example: a listener built with variant 4 calls clickPopularityText, while one built with
        // 12 or -1 falls to the default and calls onPriceSortClicked; any value a handler returns
        // is discarded, since onClick returns nothing.
        switch (this.variant) {
            case 0:
                ProductSortFragment.onRatingSortClicked(this.fragment, view);
                return;
            case 1:
                ProductSortFragment.clickPriceText(this.fragment, view);
                return;
            case 2:
                ProductSortFragment.clickDateText(this.fragment, view);
                return;
            case 3:
                ProductSortFragment.clickRatingText(this.fragment, view);
                return;
            case 4:
                ProductSortFragment.clickPopularityText(this.fragment, view);
                return;
            case 5:
                ProductSortFragment.clickMenuOrderText(this.fragment, view);
                return;
            case 6:
                ProductSortFragment.clickPriceDescText(this.fragment, view);
                return;
            case 7:
                ProductSortFragment.onAscPriceClicked(this.fragment, view);
                return;
            case 8:
                ProductSortFragment.onDateSortClicked(this.fragment, view);
                return;
            case 9:
                ProductSortFragment.onPopularitySortClicked(this.fragment, view);
                return;
            case 10:
                ProductSortFragment.onMenuOrderSortClicked(this.fragment, view);
                return;
            default:
                ProductSortFragment.onPriceSortClicked(this.fragment, view);
                return;
        }
    }
}
