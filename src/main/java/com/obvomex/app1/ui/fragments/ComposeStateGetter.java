/*
 * Wraps a single Compose MutableState in a no-argument Function0, so the dropdown and dialog
 * actions of the billing, shipping and checkout field editor screens share one class. The type
 * code selects which screen's handler runs, and the state is its only input. The handler's return
 * value is passed back unchanged.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ComposeStateGetter implements Function0 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final MutableState state;

    public ComposeStateGetter(MutableState mutableState, int i) {
        this.type = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return BillingDetailsFragmentCompose$displayUi$1.hideDropdown(this.state);
            case 1:
                return BillingDetailsFragmentCompose$displayUi$1.showDropdown(this.state);
            case 2:
                // Code 2 is the only checkout field editor handler on
                // CheckoutFieldEditorFragmentCompose$addTextView$1$3. Codes 6 to 9 use methods on
                // CheckoutFieldEditorFragmentCompose itself.
                return CheckoutFieldEditorFragmentCompose$addTextView$1$3.onToggle(this.state);
            case 3:
                return ShippingDetailsFragmentCompose$createUi$1.hideDropdown(this.state);
            case 4:
                return ShippingDetailsFragmentCompose$createUi$1.showDropdown(this.state);
            case 5:
                return ShippingDetailsFragmentCompose$createUi$1.dismissDialog(this.state);
            case 6:
                return CheckoutFieldEditorFragmentCompose.hideDropdown(this.state);
            case 7:
                return CheckoutFieldEditorFragmentCompose.showDropdown(this.state);
            case 8:
                return CheckoutFieldEditorFragmentCompose.dismissDialog(this.state);
            default:
                // Any code from 9 upward, and any negative code, shows the dialog.
                return CheckoutFieldEditorFragmentCompose.showDialog(this.state);
        }
    }

}
