package com.obvomex.app1.utililty;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds five Compose states and a callback so that each rating option lambda can be passed around
 * as a Function0.
 */
public final class ComposeStateInvoker implements Function0 {
    public final MutableState firstState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final Function1 callback;
    public final MutableState secondState;
    // Picks which rating lambda invoke() runs
    public final int selector;
    public final MutableState thirdState;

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
        // Cases 0 to 3 map to lambdas 10, 12, 14 and 16, and any other selector runs lambda 8, so
        // a new option needs its own case above default.
        switch (this.selector) {
            case 0:
                return ComposeViewUtils.SelectResponsiveRatingOne$lambda$18$lambda$11$lambda$10(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.callback);
            case 1:
                return ComposeViewUtils.SelectResponsiveRatingOne$lambda$18$lambda$13$lambda$12(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.callback);
            case 2:
                return ComposeViewUtils.SelectResponsiveRatingOne$lambda$18$lambda$15$lambda$14(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.callback);
            case 3:
                return ComposeViewUtils.SelectResponsiveRatingOne$lambda$18$lambda$17$lambda$16(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.callback);
            default:
                return ComposeViewUtils.SelectResponsiveRatingOne$lambda$18$lambda$9$lambda$8(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.callback);
        }
    }
}
