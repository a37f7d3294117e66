/*
 * Receives a billing PairResult and routes it, together with a flag, a name and a callback
 * captured at construction, to the in-app product handler of one of four fragments, returning that
 * handler's result.
 */
package com.obvomex.app1.ui.fragments;

import billing.PairResult;

import com.obvomex.app1.base.BaseFragment;

import kotlin.jvm.functions.Function1;

public final class ProductDetailsPurchaseRouter implements Function1 {
    public final int mode;
    public final BaseFragment fragment;
    public final boolean enabled;
    public final String name;
    public final Function1 function;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        PairResult pairResult = (PairResult) obj;
        boolean z = this.enabled;
        String str = this.name;
        // Mode 0 expects a HomeFragment, 1 a ProductDetailsFragment, 2 a
        // ProductListComposeFragment and any other value a WishListFragment; the stored
        // BaseFragment is cast to match, so a mismatched pair throws ClassCastException when
        // invoked.
        switch (i) {
            case 0:
                return HomeFragment.getIAPProductsCallback(z, (HomeFragment) this.fragment, str, this.function, pairResult);
            case 1:
                return ProductDetailsFragment.handleIapProducts((ProductDetailsFragment) this.fragment, z, str, this.function, pairResult);
            case 2:
                return ProductListComposeFragment.handleIapProducts(z, (ProductListComposeFragment) this.fragment, str, this.function, pairResult);
            default:
                return WishListFragment.handleIapProducts(z, (WishListFragment) this.fragment, str, this.function, pairResult);
        }
    }

    /**
     * Shortcut constructor that fixes mode 1 for the product details screen.
     */
    public ProductDetailsPurchaseRouter(ProductDetailsFragment productDetailsFragment, boolean z, String str, Function1 callback) {
        this.mode = 1;
        this.fragment = productDetailsFragment;
        this.enabled = z;
        this.name = str;
        this.function = callback;
    }

    public ProductDetailsPurchaseRouter(boolean z, BaseFragment baseFragment, String str, Function1 callback, int i) {
        this.mode = i;
        this.enabled = z;
        this.fragment = baseFragment;
        this.name = str;
        this.function = callback;
    }
}
