/*
 * Passes two MutableState objects to a toggle handler as a no-argument Function0. Code 0 is the
 * billing screen, code 1 the shipping screen, and codes 2 and up the checkout field editor screen.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ComposeStatePairSupplier implements Function0 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final MutableState state;
    /**
     * Always passed as the second argument, after state, so swapping them at construction swaps
     * the roles the handler sees.
     */
    public final MutableState otherState;

    public ComposeStatePairSupplier(MutableState mutableState, MutableState mutableState2, int i) {
        this.type = i;
        this.state = mutableState;
        this.otherState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return BillingDetailsFragmentCompose$displayUi$1.toggleDropdown(this.state, this.otherState);
            case 1:
                return ShippingDetailsFragmentCompose$createUi$1.toggleDropdown(this.state, this.otherState);
            case 2:
                return CheckoutFieldEditorFragmentCompose.toggleDropdown(this.state, this.otherState);
            // Codes 3 and above toggle the dialog rather than the dropdown.
            default:
                return CheckoutFieldEditorFragmentCompose.toggleDialog(this.state, this.otherState);
        }
    }

}
