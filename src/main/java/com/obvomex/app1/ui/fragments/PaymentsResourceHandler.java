/*
 * Observer callback for a payments fragment that routes each emitted value to a static fragment
 * method by classId. Ids 0 and 2 and the default expect a Resource, while id 1 expects a String
 * for the title text.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class PaymentsResourceHandler implements Function1 {
    public final int classId;
    public final PaymentsFragment fragment;

    public PaymentsResourceHandler(PaymentsFragment paymentsFragment, int i) {
        this.classId = i;
        this.fragment = paymentsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return PaymentsFragment.handleCreateOrderResult(this.fragment, (Resource) obj);
            case 1:
                return PaymentsFragment.setTitleOtherText(this.fragment, (String) obj);
            case 2:
                return PaymentsFragment.handleOrderCheckoutResult(this.fragment, (Resource) obj);
            // Id 3 and every unlisted id take this branch.
            default:
                return PaymentsFragment.saveUserProfile(this.fragment, (Resource) obj);
        }
    }
}
