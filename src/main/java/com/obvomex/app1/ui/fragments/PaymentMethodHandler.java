/*
 * One-argument callback for a payment method fragment. Ids 0 and 1 pass a String to two toast
 * helpers, and any other id passes a Resource to the result handler, returning the helper's value.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class PaymentMethodHandler implements Function1 {
    public final int classId;
    public final PaymentMethodFragment fragment;

    public PaymentMethodHandler(PaymentMethodFragment paymentMethodFragment, int i) {
        this.classId = i;
        this.fragment = paymentMethodFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return PaymentMethodFragment.showToast(this.fragment, (String) obj);
            case 1:
                return PaymentMethodFragment.showTranslatedToast(this.fragment, (String) obj);
            // Ids 2 and up and negative ids arrive here, so the argument must be a Resource.
            default:
                return PaymentMethodFragment.handleResource(this.fragment, (Resource) obj);
        }
    }
}
