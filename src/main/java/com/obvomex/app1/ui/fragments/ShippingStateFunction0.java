/*
 * Applies a dropdown choice by capturing a value state, the chosen text and a selection flag. Id 0
 * delegates to the billing menu's selectItem, and any other id does the work inline.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShippingStateFunction0 implements Function0 {
    public final int id;
    public final MutableState state;
    public final String text;
    public final MutableState selectionState;

    public ShippingStateFunction0(MutableState state, String text, MutableState selectionState, int id) {
        this.id = id;
        this.state = state;
        this.text = text;
        this.selectionState = selectionState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                BillingDetailsFragmentComposeDisplayUi13Menu.Companion.selectItem(this.state, this.text, this.selectionState); return Unit.INSTANCE;
            default:
                // The text is stored first and the selection flag is then set to false. For
                // example, choosing "Texas" leaves the value state at "Texas" and the flag at
                // false.
                this.state.setValue(this.text); this.selectionState.setValue(false); return Unit.INSTANCE;
        }
    }
}
