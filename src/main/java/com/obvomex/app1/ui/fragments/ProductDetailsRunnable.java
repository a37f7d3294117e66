package com.obvomex.app1.ui.fragments;

/**
 * Runnable for deferred ProductDetailsFragment work: scrolls the screen back to the top. Type 0 is
 * the only one the fragment posts.
 */
public final class ProductDetailsRunnable implements Runnable {
    // Which deferred work this is.
    public final int type;
    public final ProductDetailsFragment fragment;

    public ProductDetailsRunnable(ProductDetailsFragment productDetailsFragment, int i) {
        this.type = i;
        this.fragment = productDetailsFragment;
    }

    @Override
    public final void run() {
        this.fragment.scrollToTop();
    }

}
