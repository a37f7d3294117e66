/*
 * Dispatches list observers to ProductListFragment: kind 0 takes a loading Boolean, kind 1 a
 * products Resource, kind 2 a ProductListUpdate, and any other kind a message String.
 */
package com.obvomex.app1.ui.fragments;

import productlist.ProductListUpdate;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ProductListResourceCallback implements Function1
{
    public final int kind;
    public final ProductListFragment fragment;

    public ProductListResourceCallback(ProductListFragment productListFragment , int i)
    {
        this.kind = i;
        this.fragment = productListFragment;
    }

    @Override
    public final Object invoke(Object value)
    {
        // The handler's result is returned as is, and a value whose type does not match the kind
        // throws ClassCastException.
        switch (this.kind)
        {
            case 0:
                return ProductListFragment.onLoadingChanged(this.fragment , (Boolean)value);
            case 1:
                return ProductListFragment.onProductsResult(this.fragment , (Resource)value);
            case 2:
                return ProductListFragment.onProductListUpdate(this.fragment , (ProductListUpdate)value);
            default:
                return ProductListFragment.onMessageReceived(this.fragment , (String)value);
        }
    }
}
