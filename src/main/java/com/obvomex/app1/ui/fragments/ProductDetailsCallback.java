package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 per ProductDetailsFragment observer, selected by type. Any other value routes to
 * the review reload and expects a Long, the id of the product a review was posted for.
 */
public final class ProductDetailsCallback implements Function1<Object, Unit> {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final ProductDetailsFragment fragment;

    public ProductDetailsCallback(ProductDetailsFragment productDetailsFragment, int type) {
        this.type = type;
        this.fragment = productDetailsFragment;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (this.type) {
            case 6:
                this.fragment.onUserProfileResource((Resource) value);
                break;
            case 7:
                this.fragment.onRelatedProductsFlag((Boolean) value);
                break;
            case 8:
                this.fragment.onCartRefreshed((Boolean) value);
                break;
            case 9:
                // Casts do not convert numbers: the cart count must arrive as an Integer and the
                // changed product id as a Long, or ClassCastException is thrown.
                this.fragment.onCartCountChanged((Integer) value);
                break;
            case 10:
                this.fragment.onRefreshProductDetails((Pair) value);
                break;
            case 11:
                this.fragment.onCartQuantityChanged((Long) value);
                break;
            case 12:
                this.fragment.applyProductDetailResource((Resource) value);
                break;
            default:
                this.fragment.loadReviews((Long) value);
                break;
        }
        return Unit.INSTANCE;
    }

}
