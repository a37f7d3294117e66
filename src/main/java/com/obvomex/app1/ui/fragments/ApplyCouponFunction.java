/*
 * Adapts one of five ApplyCouponFragment static handlers to Kotlin's Function1, so the coupon
 * text, apply-button, coupon resource, error and success callbacks share one class. The type code
 * fixed at construction picks the handler, and invoke casts its argument to the type that handler
 * takes.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ApplyCouponFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final ApplyCouponFragment fragment;

    public ApplyCouponFunction(ApplyCouponFragment applyCouponFragment, int i) {
        this.type = i;
        this.fragment = applyCouponFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return ApplyCouponFragment.onCouponCodeChanged(this.fragment, (String) obj);
            case 1:
                return ApplyCouponFragment.onApplyClick(this.fragment, (View) obj);
            case 2:
                return ApplyCouponFragment.onCouponResource(this.fragment, (Resource) obj);
            case 3:
                return ApplyCouponFragment.onErrorMessage(this.fragment, (String) obj);
            // Any code other than 0 to 3, negative ones included, is treated as the success
            // message callback.
            default:
                return ApplyCouponFragment.onSuccessMessage(this.fragment, (String) obj);
        }
    }

}
