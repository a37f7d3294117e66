/*
 * Dispatches values observed by the compose-based product list to ProductListComposeFragment
 * handlers by kind. The value types are Integer for the cart count, Long for a timestamp, Resource
 * for results of products, search, add-to-cart, filter, wishlist and categories, and PairResult or
 * ProductListUpdate for list state.
 */
package com.obvomex.app1.ui.fragments;

import productlist.PairResult;
import productlist.ProductListUpdate;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ProductListComposeCallback implements Function1
{
    public final int kind;
    public final ProductListComposeFragment fragment;

    public ProductListComposeCallback(ProductListComposeFragment productListComposeFragment , int i)
    {
        this.kind = i;
        this.fragment = productListComposeFragment;
    }

    @Override
    public final Object invoke(Object value)
    {
        // Kind 5 and any kind above 9 both take a PairResult but call different handlers, so the
        // kind chosen at construction decides whether a pair is handled or applied. The handler's
        // return value is passed back to the caller.
        switch (this.kind)
        {
            case 0:
                return ProductListComposeFragment.onCartCountChanged(this.fragment , (Integer)value);
            case 1:
                return ProductListComposeFragment.onTimestampReceived(this.fragment , (Long)value);
            case 2:
                return ProductListComposeFragment.onProductsResult(this.fragment , (Resource)value);
            case 3:
                return ProductListComposeFragment.onSearchResult(this.fragment , (Resource)value);
            case 4:
                return ProductListComposeFragment.onAddToCartResult(this.fragment , (Resource)value);
            case 5:
                return ProductListComposeFragment.handlePairResult(this.fragment , (PairResult)value);
            case 6:
                return ProductListComposeFragment.onProductListUpdate(this.fragment , (ProductListUpdate)value);
            case 7:
                return ProductListComposeFragment.onFilterResult(this.fragment , (Resource)value);
            case 8:
                return ProductListComposeFragment.onWishlistResult(this.fragment , (Resource)value);
            case 9:
                return ProductListComposeFragment.onCategoriesResult(this.fragment , (Resource)value);
            default:
                return ProductListComposeFragment.applyPairResult(this.fragment , (PairResult)value);
        }
    }
}
