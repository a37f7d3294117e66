/*
 * Click listener for an applied-coupon row that reports the row's coupon to the adapter's
 * onItemClicked callback, together with a boolean flag. Key 1 sends true, and key 0 and any other
 * key send false. The callback is looked up through getOnItemClicked on every click rather than
 * being held by the listener.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import com.obvomex.app1.network.models.cart.CouponModelElement;

public final class AppliedCouponClickListener implements View.OnClickListener {
    public final int key;
    public final AppliedCouponAdapter adapter;
    public final CouponModelElement item;

    public AppliedCouponClickListener(AppliedCouponAdapter appliedCouponAdapter, CouponModelElement couponModelElement, int key) {
        this.key = key;
        this.adapter = appliedCouponAdapter;
        this.item = couponModelElement;
    }

    @Override
    public final void onClick(View it) {
        switch (key) {
            case 0:
                this.adapter.getOnItemClicked().invoke(this.item, false);
                return;
            case 1:
                CouponModelElement couponModelElement = this.item;
                this.adapter.getOnItemClicked().invoke(couponModelElement, true);
                return;
            default:
                CouponModelElement couponModelElement2 = this.item;
                this.adapter.getOnItemClicked().invoke(couponModelElement2, false);
                return;
        }
    }
}
