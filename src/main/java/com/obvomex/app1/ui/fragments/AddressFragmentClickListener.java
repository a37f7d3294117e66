/*
 * Routes a click to one of five static AddressFragment handlers, chosen by the integer fixed at
 * construction, so one listener class serves several buttons of the same fragment.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class AddressFragmentClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 is back, 1 add address, 2 edit billing and 3 edit shipping; any other
     * value, negatives included, falls through to continue.
     */
    public final int kind;
    public final AddressFragment fragment;

    public AddressFragmentClickListener(AddressFragment addressFragment, int i) {
        this.kind = i;
        this.fragment = addressFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AddressFragment.onBackClick(this.fragment, view);
                return;
            case 1:
                AddressFragment.onAddAddressClick(this.fragment, view);
                return;
            case 2:
                AddressFragment.onEditBillingClick(this.fragment, view);
                return;
            case 3:
                AddressFragment.onEditShippingClick(this.fragment, view);
                return;
            default:
                AddressFragment.onContinueClick(this.fragment, view);
                return;
        }
    }
}
