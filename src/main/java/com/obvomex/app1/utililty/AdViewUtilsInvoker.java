/*
 * Wraps one Function0 and, when invoked, passes it to one of four static helper lambdas on
 * AdViewUtils chosen by the selector, returning whatever that helper returns.
 */
package com.obvomex.app1.utililty;

import kotlin.jvm.functions.Function0;

public final class AdViewUtilsInvoker implements Function0 {
    public final Function0 function;
    // Picks which ad helper lambda invoke() runs
    public final int selector;

    public AdViewUtilsInvoker(Function0 function0, int selector) {
        this.selector = selector;
        this.function = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selectors 0, 1 and 2 each map to their own helper, and 3 or any other value falls
        // through to the default helper.
        switch (this.selector) {
            case 0:
                return AdViewUtils.advanceShowAdLoop$lambda$6(this.function);
            case 1:
                return AdViewUtils.showNativeAdView$lambda$0(this.function);
            case 2:
                return AdViewUtils.advanceShowAd$lambda$18(this.function);
            default:
                return AdViewUtils.advanceShowAdLoop$lambda$7(this.function);
        }
    }
}
