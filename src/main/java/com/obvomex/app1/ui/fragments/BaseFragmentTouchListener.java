/*
 * Handles a touch by focusing the country field in the fragment's binding and opening its
 * drop-down list, on the billing details screen (code 0) or the shipping details screen (other
 * codes).
 */
package com.obvomex.app1.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.obvomex.app1.base.BaseFragment;

public final class BaseFragmentTouchListener implements View.OnTouchListener {
    // Selects which fragment callback onTouch() dispatches to.
    public final int type;
    public final BaseFragment fragment;

    public BaseFragmentTouchListener(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ((BillingDetailsFragment) this.fragment).getBinding().tvCountry.requestFocus();
                ((BillingDetailsFragment) this.fragment).getBinding().tvCountry.showDropDown();
                // Returning true marks the touch as consumed, so the view's own touch handling
                // does not run. This branch runs for every touch event, not only the first.
                return true;
            default:
                ((ShippingDetailsFragment) this.fragment).getBinding().tvCountry.requestFocus();
                ((ShippingDetailsFragment) this.fragment).getBinding().tvCountry.showDropDown();
                return true;
        }
    }

}
