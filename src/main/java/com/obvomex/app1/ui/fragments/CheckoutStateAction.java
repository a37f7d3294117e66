/*
 * Zero-argument action run when a dropdown option is chosen. Each kind commits the captured text
 * using the same four captured values. Kind 0 does this inline, and other kinds delegate to
 * DropdownOptionsMenu.Companion.onDropdownOptionSelected.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Dropdown selection action of the checkout field editor; kind selects the dropdown.
public final class CheckoutStateAction implements Function0<Object> {
    public final MutableState state;
    public final String text;
    public final MutableState errorState;
    /**
     * Raw Function1 that receives the chosen text after the state has been updated.
     */
    public final Function1 onChange;
    public final int kind;

    public CheckoutStateAction(MutableState state, String text,
                        MutableState errorState, Function1 onChange, int kind) {
        this.kind = kind;
        this.state = state;
        this.text = text;
        this.errorState = errorState;
        this.onChange = onChange;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // Order matters: the selection is stored before onChange hears of it, and
                // errorState is cleared to false last. Picking any option therefore dismisses an
                // earlier validation error.
                state.setValue(text);
                onChange.invoke(text);
                errorState.setValue(false);
                return Unit.INSTANCE;
            default:
                DropdownOptionsMenu.Companion.onDropdownOptionSelected(state, text, errorState, onChange);
                return Unit.INSTANCE;
        }
    }
}
