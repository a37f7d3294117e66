/*
 * Kotlin Function0 that reads a Compose State on each call, so a caller gets its current value at
 * the moment of invocation rather than a value captured earlier. Every key returns
 * state.getValue().
 */
package com.obvomex.app1.ui.activities;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final int key;
    public final State state;

    public StateSupplier(State state, int key) {
        this.key = key;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (key) {
            case 0:
                return this.state.getValue();
            default:
                return this.state.getValue();
        }
    }
}
