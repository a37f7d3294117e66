/*
 * Packs one of two deferred calls behind a no-argument function. With a MutableState and a
 * Function1, it stores an integer and reports it. With a Function2 and a String, it calls that
 * function with the integer and the string and returns the result. The constructor used fixes the
 * selector, and invoke casts the untyped fields back to match it.
 */
package com.obvomex.app1.utililty;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeStateSupplier implements Function0 {
    public final Object function;
    public final Object state;
    // 0 for the slide rating lambda, 1 for the call on the Function2
    public final int selector;
    public final int value;

    public ComposeStateSupplier(int value, Function1 function1, MutableState mutableState) {
        this.selector = 0;
        this.value = value;
        this.function = function1;
        this.state = mutableState;
    }

    /**
     * Here state holds a String, not a MutableState, and function holds a Function2.
     */
    public ComposeStateSupplier(Function2 kVar, String str, int value) {
        this.selector = 1;
        this.function = kVar;
        this.state = str;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            // The state is written before the Function1 runs, so the callback sees the new value.
            case 0:
                ((MutableState) this.state).setValue(this.value); ((Function1) this.function).invoke(this.value); return Unit.INSTANCE;
            default:
                return ((Function2) this.function).invoke(this.value, (String) this.state);
        }
    }
}
