/*
 * Kotlin one-argument function that hands the String it receives to the stored
 * AMSButtonComposeView's createButtonView and returns Unit. Each of the five branches makes the
 * same call, so any variant value, including ones above 3, behaves identically.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.baselibrary.button.AMSButtonComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ButtonTextCallback implements Function1 {
    public final int variant;
    public final AMSButtonComposeView buttonView;

    public ButtonTextCallback(AMSButtonComposeView buttonView, int i) {
        this.variant = i;
        this.buttonView = buttonView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a String or null; anything else throws ClassCastException at the
        // cast.
        switch (this.variant) {
            case 0:
                this.buttonView.createButtonView((String) obj);
                return Unit.INSTANCE;
            case 1:
                this.buttonView.createButtonView((String) obj);
                return Unit.INSTANCE;
            case 2:
                this.buttonView.createButtonView((String) obj);
                return Unit.INSTANCE;
            case 3:
                this.buttonView.createButtonView((String) obj);
                return Unit.INSTANCE;
            default:
                this.buttonView.createButtonView((String) obj);
                return Unit.INSTANCE;
        }
    }
}
