/*
 * Adapts a text callback into a call that sets a hint on a form field, handing the field's layout,
 * fragment and edit text to AdditionalFieldFragment. Kind 0 uses the date-field hint setter; any
 * other kind uses the plain text-field setter.
 */
package com.obvomex.app1.ui.fragments;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function1;

public final class AdditionalFieldTextCallback implements Function1 {
    public final int kind;
    public final TextInputLayout layout;
    public final AdditionalFieldFragment fragment;
    public final TextInputEditText text;

    public AdditionalFieldTextCallback(int i, AdditionalFieldFragment additionalFieldFragment, TextInputEditText textInputEditText, TextInputLayout textInputLayout) {
        this.kind = i;
        this.layout = textInputLayout;
        this.fragment = additionalFieldFragment;
        this.text = textInputEditText;
    }

    @Override
    public final Object invoke(Object obj) {
        // The incoming value must be a String or null, and the target method's return value is
        // passed back unchanged to the Kotlin caller.
        switch (this.kind) {
            case 0:
                return AdditionalFieldFragment.setDateHint(this.layout, this.fragment, this.text, (String) obj);
            default:
                return AdditionalFieldFragment.setTextFieldHint(this.layout, this.fragment, this.text, (String) obj);
        }
    }
}
