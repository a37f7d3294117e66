/*
 * Click listener for ShippingDetailsFragment: kind 0 goes to onBackClick and any other kind to
 * onSaveClick, each given the fragment and the clicked view.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class ShippingDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final ShippingDetailsFragment fragment;

    public ShippingDetailsClickListener(ShippingDetailsFragment shippingDetailsFragment, int i) {
        this.kind = i;
        this.fragment = shippingDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ShippingDetailsFragment.onBackClick(this.fragment, view);
                return;
            default:
                ShippingDetailsFragment.onSaveClick(this.fragment, view);
                return;
        }
    }
}
