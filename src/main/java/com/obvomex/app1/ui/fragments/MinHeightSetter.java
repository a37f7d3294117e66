/*
 * Runnable that passes a stored AmsComposeView and HomeFragment to a static HomeFragment method:
 * variant 0 calls addCartProductsLayout and any other value calls bindRecentProducts. Both
 * references stay held until the runnable executes.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class MinHeightSetter implements Runnable {
    public final int variant;
    public final HomeFragment fragment;
    public final AmsComposeView composeView;

    public MinHeightSetter(AmsComposeView amsComposeView, HomeFragment homeFragment, int i) {
        this.variant = i;
        this.fragment = homeFragment;
        this.composeView = amsComposeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                HomeFragment.addCartProductsLayout(this.composeView, this.fragment);
                return;
            default:
                HomeFragment.bindRecentProducts(this.composeView, this.fragment);
                return;
        }
    }
}
