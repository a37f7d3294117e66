package com.obvomex.app1.ui.fragments;

import common.PairResult;

import androidx.paging.CombinedLoadStates;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

/**
 * One Function1 per ProductDetailsFragment observer, selected by type 0 to 28. Any other value,
 * including negatives, routes to the timer handler and expects a Long.
 */
public final class ProductDetailsFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final ProductDetailsFragment fragment;

    public ProductDetailsFunction(ProductDetailsFragment productDetailsFragment, int i) {
        this.type = i;
        this.fragment = productDetailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only cases 26 and 27 read this. Each overwrites it from the argument, so there it equals
        // obj's boolean value.
        boolean value = true;
        switch (this.type) {
            case 0:
                // Many cases take a String, so a wrong type code among them still casts and calls
                // the wrong text handler without error.
                return ProductDetailsFragment.onPriceText(this.fragment, (String) obj);
            case 1:
                return ProductDetailsFragment.onRegularPriceText(this.fragment, (String) obj);
            case 2:
                return ProductDetailsFragment.onProductResource(this.fragment, (Resource) obj);
            case 3:
                return ProductDetailsFragment.onAddToCartResource(this.fragment, (Resource) obj);
            case 4:
                return ProductDetailsFragment.onWishlistResource(this.fragment, (Resource) obj);
            case 5:
                return ProductDetailsFragment.onReviewsResource(this.fragment, (Resource) obj);
            case 6:
                return ProductDetailsFragment.onRelatedProductsResource(this.fragment, (Resource) obj);
            case 7:
                return ProductDetailsFragment.onLoadingChanged(this.fragment, (Boolean) obj);
            case 8:
                return ProductDetailsFragment.onWishlistStateChanged(this.fragment, (Boolean) obj);
            case 9:
                // Casts do not convert numbers: quantity must arrive as an Integer and cart count
                // as a Long, or ClassCastException is thrown.
                return ProductDetailsFragment.onQuantityChanged(this.fragment, (Integer) obj);
            case 10:
                return ProductDetailsFragment.onPairResult(this.fragment, (PairResult) obj);
            case 11:
                return ProductDetailsFragment.onCartCountChanged(this.fragment, (Long) obj);
            case 12:
                return ProductDetailsFragment.onVariationsResource(this.fragment, (Resource) obj);
            case 13:
                return ProductDetailsFragment.onSkuText(this.fragment, (String) obj);
            case 14:
                return ProductDetailsFragment.onStockText(this.fragment, (String) obj);
            case 15:
                return ProductDetailsFragment.onDescriptionText(this.fragment, (String) obj);
            case 16:
                return ProductDetailsFragment.onShortDescriptionText(this.fragment, (String) obj);
            case 17:
                return ProductDetailsFragment.onTitleText(this.fragment, (String) obj);
            case 18:
                return ProductDetailsFragment.onSalePriceText(this.fragment, (String) obj);
            case 19:
                return ProductDetailsFragment.onCategoryText(this.fragment, (String) obj);
            case 20:
                return ProductDetailsFragment.onTagText(this.fragment, (String) obj);
            case 21:
                return ProductDetailsFragment.onWeightText(this.fragment, (String) obj);
            case 22:
                return ProductDetailsFragment.onDimensionsText(this.fragment, (String) obj);
            case 23:
                return ProductDetailsFragment.onShareLinkText(this.fragment, (String) obj);
            case 24:
                return ProductDetailsFragment.onLoadStatesChanged(this.fragment, (CombinedLoadStates) obj);
            case 25:
                return ProductDetailsFragment.onErrorText(this.fragment, (String) obj);
            case 26:
                // Unboxing a null argument throws NullPointerException here, whereas Boolean cases
                // 7 and 8 pass null through to the handler.
                if (!((Boolean) obj).booleanValue()) {
                    value = false;
                }
                return ProductDetailsFragment.onCartVisibilityChanged(this.fragment, value);
            case 27:
                if (!((Boolean) obj).booleanValue()) {
                    value = false;
                }
                return ProductDetailsFragment.onBuyNowVisibilityChanged(this.fragment, value);
            case 28:
                return ProductDetailsFragment.onToastText(this.fragment, (String) obj);
            default:
                return ProductDetailsFragment.onTimerTick(this.fragment, (Long) obj);
        }
    }

}
