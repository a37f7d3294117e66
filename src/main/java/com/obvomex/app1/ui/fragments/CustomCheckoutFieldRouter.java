/*
 * Writes each string it receives into the user input of one CustomCheckoutField and returns Unit,
 * so an input widget's change callback keeps the field's value current.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomCheckoutFieldRouter implements Function1 {
    public final int mode;
    public final CustomCheckoutField field;

    @Override
    public final Object invoke(Object obj) {
        // Modes 0 through 5 and the default all perform the same assignment, so the mode has no
        // effect on behaviour; a non-string argument fails the cast with ClassCastException before
        // anything is stored.
        switch (this.mode) {
            case 0:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 1:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 2:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 3:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 4:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            case 5:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
            default:
                this.field.setUserInput((String) obj);
                return Unit.INSTANCE;
        }
    }

    public CustomCheckoutFieldRouter(CustomCheckoutField customCheckoutField, int i) {
        this.mode = i;
        this.field = customCheckoutField;
    }
}
