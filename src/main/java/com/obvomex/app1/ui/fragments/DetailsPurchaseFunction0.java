/*
 * Captures everything a DetailsFragment purchase step needs so the step can run later without
 * arguments: the monetization item, its list and position, a title, a message and a completion
 * callback. Id 0 calls startPurchase and any other id calls showPurchaseDialog, both with the same
 * arguments in the same order.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class DetailsPurchaseFunction0 implements Function0 {
    public final int id;
    public final String title;
    public final String message;
    public final int position;
    public final DetailsFragment fragment;
    public final List items;
    public final AppMonetizationDataItem item;
    /**
     * Only passed along; whether and when it runs is up to the fragment routine.
     */
    public final Function0 onDone;

    /**
     * Title and message are both String, so swapping them at a call site still compiles; callers
     * must keep this parameter order.
     */
    public DetailsPurchaseFunction0(DetailsFragment detailsFragment, AppMonetizationDataItem appMonetizationDataItem, List list, int position, String title, String message, Function0 onDone, int id) {
        this.id = id;
        this.fragment = detailsFragment;
        this.item = appMonetizationDataItem;
        this.items = list;
        this.position = position;
        this.title = title;
        this.message = message;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return DetailsFragment.startPurchase(this.fragment, this.item, this.items, this.position, this.title, this.message, this.onDone);
            default:
                return DetailsFragment.showPurchaseDialog(this.fragment, this.item, this.items, this.position, this.title, this.message, this.onDone);
        }
    }
}
