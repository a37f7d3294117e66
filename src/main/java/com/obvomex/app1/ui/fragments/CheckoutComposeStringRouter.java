/*
 * Records a new string in a Compose MutableState, then passes the same string to a callback and
 * returns the callback's result.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class CheckoutComposeStringRouter implements Function1 {
    public final int mode;
    public final MutableState state;
    public final Function1 function;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        MutableState mutableState = this.state;
        Function1 callback = this.function;
        String str = (String) obj;
        // All four branches act identically, so the mode does not change behaviour; the state is
        // written before the callback runs, so a callback that reads the state already sees the
        // new value.
        switch (i) {
            case 0:
                mutableState.setValue(str);
                return callback.invoke(str);
            case 1:
                mutableState.setValue(str);
                return callback.invoke(str);
            case 2:
                mutableState.setValue(str);
                return callback.invoke(str);
            default:
                mutableState.setValue(str);
                return callback.invoke(str);
        }
    }

    public CheckoutComposeStringRouter(int i, Function1 callback, MutableState mutableState) {
        this.mode = i;
        this.state = mutableState;
        this.function = callback;
    }
}
