/*
 * Exposes three ProductDetailsFragment actions as no-argument callbacks that hold only the
 * fragment. Id 0 runs the back handler, 1 the retry handler and any other id the close handler;
 * invoke returns the handler's result.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class ProductDetailsFunction0 implements Function0 {
    public final int id;
    public final ProductDetailsFragment fragment;

    public ProductDetailsFunction0(ProductDetailsFragment productDetailsFragment, int id) {
        this.id = id;
        this.fragment = productDetailsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ProductDetailsFragment.handleBackAction(this.fragment);
            case 1:
                return ProductDetailsFragment.handleRetryAction(this.fragment);
            default:
                return ProductDetailsFragment.handleCloseAction(this.fragment);
        }
    }
}
