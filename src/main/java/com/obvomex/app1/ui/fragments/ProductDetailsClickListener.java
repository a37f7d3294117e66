package com.obvomex.app1.ui.fragments;

import android.view.View;

/**
 * Click listener for ProductDetailsFragment buttons, with types 0 to 6 chosen explicitly. Any
 * other value goes to the reviews handler.
 */
public final class ProductDetailsClickListener implements View.OnClickListener {
    // Selects which callback onClick() dispatches to.
    public final int type;
    public final ProductDetailsFragment fragment;

    public ProductDetailsClickListener(ProductDetailsFragment productDetailsFragment, int i) {
        this.type = i;
        this.fragment = productDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ProductDetailsFragment.onBackClick(this.fragment, view);
                return;
            case 1:
                ProductDetailsFragment.onShareClick(this.fragment, view);
                return;
            case 2:
                ProductDetailsFragment.onWishlistClick(this.fragment, view);
                return;
            case 3:
                ProductDetailsFragment.onAddToCartClick(this.fragment, view);
                return;
            case 4:
                ProductDetailsFragment.onBuyNowClick(this.fragment, view);
                return;
            case 5:
                // Decrease and increase are separate types, so the direction of each listener is
                // fixed when it is created.
                ProductDetailsFragment.onDecreaseQuantityClick(this.fragment, view);
                return;
            case 6:
                ProductDetailsFragment.onIncreaseQuantityClick(this.fragment, view);
                return;
            default:
                ProductDetailsFragment.onReviewsClick(this.fragment, view);
                return;
        }
    }

}
