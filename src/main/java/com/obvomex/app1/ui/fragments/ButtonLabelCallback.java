/*
 * Kotlin one-argument function that writes the String it receives onto a stored Button as its
 * label and returns Unit. All four branches of invoke run the same statements, so the variant
 * value changes nothing about the result.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ButtonLabelCallback implements Function1 {
    public final int variant;
    public final Button button;

    public ButtonLabelCallback(Button button, int i) {
        this.variant = i;
        this.button = button;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-String argument fails the cast with ClassCastException before setText is reached.
        switch (this.variant) {
            case 0:
                this.button.setText((String) obj);
                return Unit.INSTANCE;
            case 1:
                this.button.setText((String) obj);
                return Unit.INSTANCE;
            case 2:
                this.button.setText((String) obj);
                return Unit.INSTANCE;
            default:
                this.button.setText((String) obj);
                return Unit.INSTANCE;
        }
    }
}
