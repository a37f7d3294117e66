/*
 * Defers a font-styling step for one input field so it can be posted and run later; the mode picks
 * date-field or text-field styling in AdditionalFieldFragment, and both receive the same fragment,
 * layout and edit text.
 */
package com.obvomex.app1.ui.fragments;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AdditionalFieldDelayedTask implements Runnable {
    public final int mode;
    public final AdditionalFieldFragment fragment;
    public final TextInputLayout layout;
    public final TextInputEditText text;

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 selects date-field styling; every other value, negatives included, falls
            // through to the text-field routine.
            case 0:
                AdditionalFieldFragment.applyFontToDateField(this.fragment, this.layout, this.text);
                break;
            default:
                AdditionalFieldFragment.applyFontToTextField(this.fragment, this.layout, this.text);
                break;
        }
    }

    public AdditionalFieldDelayedTask(int i, AdditionalFieldFragment additionalFieldFragment, TextInputEditText textInputEditText, TextInputLayout textInputLayout) {
        this.mode = i;
        this.fragment = additionalFieldFragment;
        this.layout = textInputLayout;
        this.text = textInputEditText;
    }
}
