/*
 * Handles taps on post entries in ProductDetailsFragment. The three arguments are unpacked into an
 * AMSPostListValue, a boolean and an int position; then id 0 calls onRelatedPostClick and any
 * other id calls onRecentPostClick.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.baselibrary.custompost.AMSPostListValue;

import kotlin.jvm.functions.Function3;

public final class ProductValueFunction3 implements Function3 {
    public final int id;
    public final ProductDetailsFragment fragment;

    public ProductValueFunction3(ProductDetailsFragment productDetailsFragment, int id) {
        this.id = id;
        this.fragment = productDetailsFragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object item, Object selected, Object position) {
        // Casting and unboxing happen before dispatch, so a null flag or position fails for both
        // ids before any handler runs.
        AMSPostListValue aMSPostListValue = (AMSPostListValue) item;
        boolean booleanValue = ((Boolean) selected).booleanValue();
        int intValue = ((Integer) position).intValue();
        switch (this.id) {
            case 0:
                return ProductDetailsFragment.onRelatedPostClick(this.fragment, aMSPostListValue, booleanValue, intValue);
            default:
                return ProductDetailsFragment.onRecentPostClick(this.fragment, aMSPostListValue, booleanValue, intValue);
        }
    }
}
