package com.obvomex.app1.ui.fragments;

/**
 * Runnable for deferred ProductDetailsFragment work. Type 0 scrolls to top, 1 hides the loader,
 * and any other value refreshes the cart.
 */
public final class ProductDetailsRunnable implements Runnable {
    // Selects which callback run() dispatches to.
    public final int type;
    public final ProductDetailsFragment fragment;

    public ProductDetailsRunnable(ProductDetailsFragment productDetailsFragment, int i) {
        this.type = i;
        this.fragment = productDetailsFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProductDetailsFragment.scrollToTop(this.fragment);
                return;
            case 1:
                ProductDetailsFragment.hideLoader(this.fragment);
                return;
            default:
                ProductDetailsFragment.refreshCart(this.fragment);
                return;
        }
    }

}
