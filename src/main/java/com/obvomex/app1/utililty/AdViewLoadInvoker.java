/*
 * Defers a call to AdViewUtils.showAd and stores the activity, the monetization item, the list,
 * the current position and a delegate for later use. When invoked, it calls showAd with index + 1
 * and the same delegate, so the call targets the entry after the stored one. It returns Unit, as
 * Kotlin expects from a Function0 whose lambda produces no value.
 */
package com.obvomex.app1.utililty;

import android.app.Activity;

import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdViewLoadInvoker implements Function0 {
    public final Activity activity;
    public final Function0 delegate;
    public final int index;
    public final AppMonetizationDataItem item;
    public final List list;
    // Picks which ad loading lambda invoke() runs
    public final int selector;
    public final AdViewUtils adViewUtils;

    public AdViewLoadInvoker(AdViewUtils adViewUtils, Activity activity, AppMonetizationDataItem appMonetizationDataItem, List list, int index, Function0 function0, int selector) {
        this.selector = selector;
        this.adViewUtils = adViewUtils;
        this.activity = activity;
        this.item = appMonetizationDataItem;
        this.list = list;
        this.index = index;
        this.delegate = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List list;
        int selector = this.selector;
        AppMonetizationDataItem appMonetizationDataItem = this.item;
        List list2 = this.list;
        // Both branches make the same call, so the selector does not change the behaviour. For
        // example, an index of 2 always leads to showAd being called with position 3.
        switch (selector) {
            case 0:
                list = list2;
                this.adViewUtils.showAd(this.activity, appMonetizationDataItem, list, this.index + 1, this.delegate);
                return Unit.INSTANCE;
            default:
                list = list2;
                this.adViewUtils.showAd(this.activity, appMonetizationDataItem, list, this.index + 1, this.delegate);
                return Unit.INSTANCE;
        }
    }
}
