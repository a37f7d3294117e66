package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback for product detail updates. The id picks both the handler and the type
 * the value is cast to, so a value of the wrong type fails only when the callback runs.
 */
public final class ProductStateFunction1 implements Function1 {
    public final int id;
    public final ProductDetailsFragment fragment;

    public ProductStateFunction1(ProductDetailsFragment productDetailsFragment, int id) {
        this.id = id;
        this.fragment = productDetailsFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0:
                return ProductDetailsFragment.showSnackMessage(this.fragment, (String) value);
            // Ids 1 and 2 unbox the Boolean, so null throws NullPointerException. Id 8 passes the
            // boxed Boolean, so null reaches its handler.
            case 1:
                return ProductDetailsFragment.onWishlistStateChange(this.fragment, ((Boolean) value).booleanValue());
            case 2:
                return ProductDetailsFragment.onLoadingStateChange(this.fragment, ((Boolean) value).booleanValue());
            case 3:
                return ProductDetailsFragment.showErrorMessage(this.fragment, (String) value);
            case 4:
                return ProductDetailsFragment.handleProductResult(this.fragment, (Resource) value);
            case 5:
                return ProductDetailsFragment.onCartCountUpdate(this.fragment, (String) value);
            case 6:
                return ProductDetailsFragment.onShareLinkReady(this.fragment, (String) value);
            case 7:
                return ProductDetailsFragment.handleAddToCartResult(this.fragment, (Resource) value);
            case 8:
                return ProductDetailsFragment.onCartUpdated(this.fragment, (Boolean) value);
            case 9:
                return ProductDetailsFragment.handleReviewsResult(this.fragment, (Resource) value);
            case 10:
                return ProductDetailsFragment.onCurrencyUpdate(this.fragment, (String) value);
            case 11:
                return ProductDetailsFragment.onTokenReady(this.fragment, (String) value);
            case 12:
                return ProductDetailsFragment.onCheckoutUrlReady(this.fragment, (String) value);
            // Ids 4, 7 and 9, and every id above 12 or below 0, expect a Resource. The String
            // cases pass null through unchanged.
            default:
                return ProductDetailsFragment.handleVariationsResult(this.fragment, (Resource) value);
        }
    }
}
