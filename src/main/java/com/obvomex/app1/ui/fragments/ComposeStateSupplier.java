/*
 * Calls the options handler of the billing (code 0), shipping (code 1) or checkout field editor
 * (any other code) screen with a stored list and MutableState, as a Function0.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ComposeStateSupplier implements Function0 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    /**
     * Held as a raw ArrayList, so its element type is not checked here. The handler receives this
     * same instance on every call.
     */
    public final ArrayList list;
    public final MutableState state;

    public ComposeStateSupplier(ArrayList arrayList, MutableState mutableState, int i) {
        this.type = i;
        this.list = arrayList;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return BillingDetailsFragmentCompose$displayUi$1.onOptionsRequested(this.list, this.state);
            case 1:
                return ShippingDetailsFragmentCompose$createUi$1.onOptionsRequested(this.list, this.state);
            default:
                return CheckoutFieldEditorFragmentCompose.onOptionsRequested(this.list, this.state);
        }
    }

}
