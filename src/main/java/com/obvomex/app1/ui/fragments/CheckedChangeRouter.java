/*
 * Forwards each checked-state change, with the stored callback, to a handler in either
 * AdditionalFieldFragment or CheckoutFieldEditorFragment.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Function1 callback;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                AdditionalFieldFragment.handleCheckBoxToggle(this.callback, compoundButton, isChecked);
                return;
            default:
                CheckoutFieldEditorFragment.onCheckBoxChecked(this.callback, compoundButton, isChecked);
                return;
        }
    }

    /**
     * The callback comes first and the mode second; mode 0 targets AdditionalFieldFragment and any
     * other value targets the checkout editor.
     */
    public CheckedChangeRouter(Function1 callback, int i) {
        this.mode = i;
        this.callback = callback;
    }
}
