/*
 * Holds the five star states of a rating bar and a callback that takes the chosen rating, and when
 * invoked sets the states for one tap and reports the rating. The MutableState fields are one
 * boolean per star, first to fifth, so writing them recomposes whatever reads them. All five
 * states are written before the callback runs, so a callback that reads them already sees the new
 * rating.
 */
package com.obvomex.app1.utililty;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposeStateInvoker implements Function0 {
    public final MutableState firstState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    /**
     * Receives the rating as a boxed Integer from 1 to 5.
     */
    public final Function1 callback;
    public final MutableState secondState;
    // Picks which rating lambda invoke() runs
    public final int selector;
    public final MutableState thirdState;

    /**
     * States must be passed in star order, first to fifth; passing them in another order would
     * light the wrong stars.
     */
    public ComposeStateInvoker(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Function1 function1, int selector) {
        this.selector = selector;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The star taps of ComposeViewUtils.ResponsiveRatingBar: cases 0 to 3 are stars 2 to 5 and
        // any other selector star 1. Tapping star n lights stars 1..n, clears the rest and reports n.
        switch (this.selector) {
            case 0:
                this.firstState.setValue(true); this.secondState.setValue(true); this.thirdState.setValue(false); this.fourthState.setValue(false); this.fifthState.setValue(false);
                this.callback.invoke(2); return Unit.INSTANCE;
            case 1:
                this.firstState.setValue(true); this.secondState.setValue(true); this.thirdState.setValue(true); this.fourthState.setValue(false); this.fifthState.setValue(false);
                this.callback.invoke(3); return Unit.INSTANCE;
            case 2:
                this.firstState.setValue(true); this.secondState.setValue(true); this.thirdState.setValue(true); this.fourthState.setValue(true); this.fifthState.setValue(false);
                this.callback.invoke(4); return Unit.INSTANCE;
            case 3:
                this.firstState.setValue(true); this.secondState.setValue(true); this.thirdState.setValue(true); this.fourthState.setValue(true); this.fifthState.setValue(true);
                this.callback.invoke(5); return Unit.INSTANCE;
            // This branch covers selector 4 and any out-of-range value, so an unexpected selector
            // still yields a rating of 1 instead of throwing.
            default:
                this.firstState.setValue(true); this.secondState.setValue(false); this.thirdState.setValue(false); this.fourthState.setValue(false); this.fifthState.setValue(false);
                this.callback.invoke(1); return Unit.INSTANCE;
        }
    }
}
