/*
 * Receives a string and gives it, along with a TextInputLayout and the checkout editor fragment,
 * to one of five hint setters chosen by mode, returning the setter's result.
 */
package com.obvomex.app1.ui.fragments;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function1;

public final class CheckoutLayoutTextRouter implements Function1 {
    public final int mode;
    public final TextInputLayout layout;
    public final CheckoutFieldEditorFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        TextInputLayout textInputLayout = this.layout;
        CheckoutFieldEditorFragment checkoutFieldEditorFragment = this.fragment;
        String str = (String) obj;
        // Mode 0 is the date hint, 1 the text view, 2 the dropdown and 3 the state; 4 and every
        // other value go to the multi-select setter. For example, mode 3 with "Region" calls
        // setStateHint(layout, fragment, "Region").
        switch (i) {
            case 0:
                return CheckoutFieldEditorFragment.setDateHint(textInputLayout, checkoutFieldEditorFragment, str);
            case 1:
                return CheckoutFieldEditorFragment.setTextViewHint(textInputLayout, checkoutFieldEditorFragment, str);
            case 2:
                return CheckoutFieldEditorFragment.setDropdownHint(textInputLayout, checkoutFieldEditorFragment, str);
            case 3:
                return CheckoutFieldEditorFragment.setStateHint(textInputLayout, checkoutFieldEditorFragment, str);
            default:
                return CheckoutFieldEditorFragment.setMultiSelectHint(textInputLayout, checkoutFieldEditorFragment, str);
        }
    }

    /**
     * The fragment comes before the layout here, although the fields store the layout first.
     */
    public CheckoutLayoutTextRouter(int i, CheckoutFieldEditorFragment checkoutFieldEditorFragment, TextInputLayout textInputLayout) {
        this.mode = i;
        this.layout = textInputLayout;
        this.fragment = checkoutFieldEditorFragment;
    }
}
