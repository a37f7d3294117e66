/*
 * Stores whether a field has focus in a MutableState. When the field gains focus, it also starts a
 * coroutine that scrolls the field into view.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.foundation.relocation.BringIntoViewRequester;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * A focus-change callback for the edit-profile form's fields. The scope and the BringIntoViewRequester
 * are passed through so the handler can use them together with the field state.
 */
public final class FocusRequestFunction1 implements Function1 {
    public final int id;
    public final CoroutineScope scope;
    public final MutableState state;
    public final BringIntoViewRequester requester;

    public FocusRequestFunction1(MutableState mutableState, CoroutineScope coroutineScope, BringIntoViewRequester bringIntoViewRequester, int id) {
        this.id = id;
        this.state = mutableState;
        this.scope = coroutineScope;
        this.requester = bringIntoViewRequester;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        FocusState focusState = (FocusState) value;
        // Both ids run the same steps, so the id does not change behaviour.
        switch (this.id) {
            case 0:
                // The state is written on both gain and loss of focus, so it always holds the
                // current focus; the scroll runs only on gain.
                this.state.setValue(focusState.isFocused());
                // bringIntoView suspends, so it has to run inside a coroutine. Launching with
                // EmptyCoroutineContext keeps the scope's own context, DEFAULT schedules the
                // coroutine at once, and a null rectangle asks for the requester's whole bounds to
                // be shown.
                if (focusState.isFocused()) BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> this.requester.bringIntoView(null, c));
                return Unit.INSTANCE;
            default:
                this.state.setValue(focusState.isFocused());
                if (focusState.isFocused()) BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> this.requester.bringIntoView(null, c));
                return Unit.INSTANCE;
        }
    }
}
