package com.obvomex.app1.utililty;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The first invoke argument must be a Composer and the second an Integer; anything else throws
 * ClassCastException at the casts.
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
                // A null second argument throws NullPointerException on unboxing. Selector 0 runs
                // the responsive bar lambda, and any other value runs the slide and tap bar
                // lambda.
                return ComposeViewUtils.UpdateResponsiveRatingBar$lambda$16(this.utils, this.first, this.second, this.ratio, this.content, this.mask, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ComposeViewUtils.UpdateSlideAndTapRatingBar$lambda$15(this.utils, this.first, this.second, this.ratio, this.content, this.mask, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
