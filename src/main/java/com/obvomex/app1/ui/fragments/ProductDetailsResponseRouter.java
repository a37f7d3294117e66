/*
 * Receives the response to a Play Billing product details query and forwards the BillingResult and
 * the returned product list, with a stored fragment, callback and name, to the query-result
 * handler of one of four fragments.
 */
package com.obvomex.app1.ui.fragments;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.obvomex.app1.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ProductDetailsResponseRouter implements ProductDetailsResponseListener {
    public final int mode;
    public final BaseFragment fragment;
    public final Function1 callback;
    public final String name;

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        int i = this.mode;
        // The list is cast to ArrayList before the call, so a List of another implementation fails
        // with ClassCastException; a null list passes the cast unchanged.
        List productList = list;
        switch (i) {
            // Mode 0 targets HomeFragment, 1 ProductDetailsFragment, 2 ProductListComposeFragment
            // and other values WishListFragment; argument order differs per handler, and only the
            // details screen takes the callback first.
            case 0:
                HomeFragment.queryAvailableProductsCallback((HomeFragment) this.fragment, this.callback, this.name, billingResult, (ArrayList) productList);
                break;
            case 1:
                ProductDetailsFragment.handleProductQueryResult(this.callback, (ProductDetailsFragment) this.fragment, this.name, billingResult, (ArrayList) productList);
                break;
            case 2:
                ProductListComposeFragment.handleProductQueryResult((ProductListComposeFragment) this.fragment, this.callback, this.name, billingResult, (ArrayList) productList);
                break;
            default:
                WishListFragment.handleProductQueryResult((WishListFragment) this.fragment, this.callback, this.name, billingResult, (ArrayList) productList);
                break;
        }
    }

    /**
     * Shortcut constructor for the product details screen that fixes mode 1.
     */
    public ProductDetailsResponseRouter(Function1 callback, ProductDetailsFragment productDetailsFragment, String str) {
        this.mode = 1;
        this.callback = callback;
        this.fragment = productDetailsFragment;
        this.name = str;
    }

    public ProductDetailsResponseRouter(BaseFragment baseFragment, Function1 callback, String str, int i) {
        this.mode = i;
        this.fragment = baseFragment;
        this.callback = callback;
        this.name = str;
    }
}
