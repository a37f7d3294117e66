/*
 * Touch listener for an AutoCompleteTextView that delegates to a static handler, passing the text
 * view, the touched view and the event. Variant 0 uses AdditionalFieldFragment's handler and any
 * other value CheckoutFieldEditorFragment's; the handler's boolean becomes onTouch's return, which
 * tells Android whether the event was consumed.
 */
package com.obvomex.app1.ui.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropdownTouchListener implements View.OnTouchListener {
    public final int variant;
    public final AutoCompleteTextView textView;

    public DropdownTouchListener(AutoCompleteTextView autoCompleteTextView, int i) {
        this.variant = i;
        this.textView = autoCompleteTextView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.variant) {
            case 0:
                return AdditionalFieldFragment.showDropdownOnTouch(this.textView, view, motionEvent);
            default:
                return CheckoutFieldEditorFragment.requestDropDownOnTouch(this.textView, view, motionEvent);
        }
    }
}
