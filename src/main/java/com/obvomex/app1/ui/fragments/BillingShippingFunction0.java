/*
 * Packs a field's value state, an option text, a selection flag and an error state into a
 * no-argument callback. On invoke it hands all four to an applySelection routine and returns that
 * routine's result unchanged: the billing-details form's routine when id is 0, otherwise the
 * shipping-details form's.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class BillingShippingFunction0 implements Function0 {
    public final int id;
    public final MutableState state;
    public final String text;
    public final MutableState selectionState;
    public final MutableState errorState;

    public BillingShippingFunction0(MutableState state, String text, MutableState selectionState, MutableState errorState, int id) {
        this.id = id;
        this.state = state;
        this.text = text;
        this.selectionState = selectionState;
        this.errorState = errorState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return BillingDetailsFragmentCompose$displayUi$1$1$9$11.applySelection(this.state, this.text, this.selectionState, this.errorState);
            // Any id other than 0, negative ones included, goes to the shipping routine.
            default:
                return ShippingDetailsFragmentCompose$createUi$1$1$1$8$11.applySelection(this.state, this.text, this.selectionState, this.errorState);
        }
    }
}
