/*
 * Zero-argument action for an address fragment that calls the billing-details helper for id 0 and
 * the shipping-details helper for any other id, returning that helper's result.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class AddressDetailsAction implements Function0 {
    public final int classId;
    public final AddressFragmentCompose fragment;

    public AddressDetailsAction(AddressFragmentCompose addressFragmentCompose, int i) {
        this.classId = i;
        this.fragment = addressFragmentCompose;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return AddressFragmentCompose$inflateAddressDetails$1.openBillingDetails(this.fragment);
            default:
                return AddressFragmentCompose$inflateAddressDetails$1.openShippingDetails(this.fragment);
        }
    }
}
