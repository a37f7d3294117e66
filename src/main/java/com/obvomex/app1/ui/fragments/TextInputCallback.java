/*
 * Writes a chosen string into a text input and then forwards the same value to a Kotlin callback.
 * Every kind runs these same two steps.
 */
package com.obvomex.app1.ui.fragments;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextInputCallback implements Function1 {
    public final int kind;
    public final TextInputEditText text;
    public final Function1 function;

    public TextInputCallback(TextInputEditText textInputEditText, Function1 function1, int i) {
        this.kind = i;
        this.text = textInputEditText;
        this.function = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // The text is set before the callback runs, so the callback sees the field already
        // updated. The value must be a String or null, and Unit.INSTANCE is returned because the
        // callback's result is discarded.
        switch (this.kind) {
            case 0:
                this.text.setText((String) obj); this.function.invoke(obj); return Unit.INSTANCE;
            case 1:
                this.text.setText((String) obj); this.function.invoke(obj); return Unit.INSTANCE;
            case 2:
                this.text.setText((String) obj); this.function.invoke(obj); return Unit.INSTANCE;
            default:
                this.text.setText((String) obj); this.function.invoke(obj); return Unit.INSTANCE;
        }
    }
}
