/*
 * Receives a chosen String and forwards it, with an EditText and a callback, to a static
 * onTextValueSelected handler: kind 0 uses AdditionalFieldFragment, any other kind
 * CheckoutFieldEditorFragment, both with the same three arguments.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.EditText;

import kotlin.jvm.functions.Function1;

public final class EditTextStringCallback implements Function1 {
    public final int kind;
    public final Function1 function;
    public final EditText text;

    public EditTextStringCallback(EditText editText, Function1 function1, int i) {
        this.kind = i;
        this.text = editText;
        this.function = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        switch (this.kind) {
            case 0:
                result = AdditionalFieldFragment.onTextValueSelected(this.text, this.function, (String) obj);
                return result;
            default:
                result = CheckoutFieldEditorFragment.onTextValueSelected(this.text, this.function, (String) obj);
                return result;
        }
    }
}
