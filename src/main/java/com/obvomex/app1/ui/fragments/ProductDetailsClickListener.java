package com.obvomex.app1.ui.fragments;

import android.view.View;

/**
 * Click listener for ProductDetailsFragment buttons: 0 the wishlist button, 1 the powered-by link,
 * 2 back, 3 the cart button; any other value opens the new review screen.
 */
public final class ProductDetailsClickListener implements View.OnClickListener {
    // Selects which callback onClick() dispatches to.
    public final int type;
    public final ProductDetailsFragment fragment;

    public ProductDetailsClickListener(ProductDetailsFragment productDetailsFragment, int type) {
        this.type = type;
        this.fragment = productDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.onWishlistButtonClick(view);
                return;
            case 1:
                this.fragment.openPoweredByLink(view);
                return;
            case 2:
                this.fragment.onBackButtonClicked(view);
                return;
            case 3:
                this.fragment.onCartButtonClicked(view);
                return;
            default:
                this.fragment.openNewReview(view);
                return;
        }
    }

}
