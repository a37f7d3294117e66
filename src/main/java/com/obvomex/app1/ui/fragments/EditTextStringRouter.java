/*
 * Forwards a string and its EditText to a textarea hint setter, in AdditionalFieldFragment for
 * mode 0 and in CheckoutFieldEditorFragment for any other mode, returning that setter's result.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.EditText;

import kotlin.jvm.functions.Function1;

public final class EditTextStringRouter implements Function1 {
    public final int mode;
    public final EditText text;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return AdditionalFieldFragment.setTextAreaHint(this.text, (String) obj);
            default:
                return CheckoutFieldEditorFragment.setTextAreaHint(this.text, (String) obj);
        }
    }

    public EditTextStringRouter(EditText editText, int i) {
        this.mode = i;
        this.text = editText;
    }
}
