/*
 * Writes each string it receives into one TextView and returns Unit, so a call that produces a
 * string can update a label directly.
 */
package com.obvomex.app1.ui.fragments;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextViewStringRouter implements Function1 {
    public final int mode;
    public final TextView view;

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 to 11 and the default all call setText with the same argument, so any mode
        // value, including ones outside 0 to 11, behaves the same.
        switch (this.mode) {
            case 0:
                // As with any Android view, setText must run on the main thread, so this function
                // must be invoked there; a non-string argument throws ClassCastException before
                // the text changes.
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 1:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 2:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 3:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 4:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 5:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 6:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 7:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 8:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 9:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 10:
                this.view.setText((String) obj); return Unit.INSTANCE;
            case 11:
                this.view.setText((String) obj); return Unit.INSTANCE;
            default:
                this.view.setText((String) obj); return Unit.INSTANCE;
        }
    }

    public TextViewStringRouter(TextView textView, int i) {
        this.mode = i;
        this.view = textView;
    }
}
