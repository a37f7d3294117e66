package com.obvomex.app1.utililty;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The first invoke argument must be a Composer; anything else throws ClassCastException at the cast.
 * The second is not read.
 */
public final class ComposeContentLambda implements Function2 {
    public final Function1 content;
    public final int first;
    public final int mask;
    public final float ratio;
    public final int second;
    // Picks which rating bar lambda invoke() runs
    public final int selector;
    public final ComposeViewUtils utils;

    public ComposeContentLambda(ComposeViewUtils composeViewUtils, int first, int second, float ratio, Function1 function1, int mask, int selector) {
        this.selector = selector;
        this.utils = composeViewUtils;
        this.first = first;
        this.second = second;
        this.ratio = ratio;
        this.content = function1;
        this.mask = mask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // Selector 0 runs the responsive bar, and any other value runs the slide and tap
                // bar.
                this.utils.ResponsiveRatingBar(this.first, this.second, this.ratio, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));
                return Unit.INSTANCE;
            default:
                this.utils.SlideAndTapRatingBar(this.first, this.second, this.ratio, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.mask | 1));
                return Unit.INSTANCE;
        }
    }
}
