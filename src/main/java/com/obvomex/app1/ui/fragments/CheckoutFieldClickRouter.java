/*
 * One click-listener class serves several buttons of CheckoutFieldEditorFragment: the mode fixed
 * at construction selects which static handler of that fragment receives the fragment and the
 * clicked view.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class CheckoutFieldClickRouter implements View.OnClickListener {
    public final int mode;
    public final CheckoutFieldEditorFragment fragment;

    @Override
    public final void onClick(View view) {
        // Modes 0 to 6 each map to their own handler; 7 and any other value, including negative
        // ones, reach onUpdateAccountClick, so a new button needs its own case placed before
        // default.
        switch (this.mode) {
            case 0:
                CheckoutFieldEditorFragment.onContinueClick(this.fragment, view);
                return;
            case 1:
                CheckoutFieldEditorFragment.onBillingToggleClick(this.fragment, view);
                return;
            case 2:
                CheckoutFieldEditorFragment.onShippingToggleClick(this.fragment, view);
                return;
            case 3:
                CheckoutFieldEditorFragment.onCreateAccountToggleClick(this.fragment, view);
                return;
            case 4:
                CheckoutFieldEditorFragment.onCreateAccountToggleClickB(this.fragment, view);
                return;
            case 5:
                CheckoutFieldEditorFragment.onUpdateAccountToggleClick(this.fragment, view);
                return;
            case 6:
                CheckoutFieldEditorFragment.onAccountRadioClick(this.fragment, view);
                return;
            default:
                CheckoutFieldEditorFragment.onUpdateAccountClick(this.fragment, view);
                return;
        }
    }

    /**
     * The fragment comes first and the mode second in the parameter list.
     */
    public CheckoutFieldClickRouter(CheckoutFieldEditorFragment checkoutFieldEditorFragment, int i) {
        this.mode = i;
        this.fragment = checkoutFieldEditorFragment;
    }
}
