/*
 * Defers one of three ad steps behind a no-argument Function0: the next-ad or shown-ad step on
 * DefaultErrorFragment, or an ad request through AdViewUtils. Each constructor fixes the type code
 * and stores its arguments in the shared index, source, host and data fields. The real types of
 * those fields differ by code, and invoke casts them back according to it.
 */
package com.obvomex.app1.ui.fragments;

import android.app.Activity;

import com.obvomex.app1.network.models.defaultData.DefaultData;
import com.obvomex.app1.utililty.AdViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class FragmentDataSupplier implements Function0 {
    // Selects which callback invoke() dispatches to; set by the chosen constructor.
    public final int type;
    public final int index;
    /**
     * Holds a List of ads for codes 0 and 1, and an AdViewUtils for code 2.
     */
    public final Object source;
    /**
     * Holds the DefaultErrorFragment for codes 0 and 1, and an Activity for code 2.
     */
    public final Object host;
    /**
     * Holds DefaultData for codes 0 and 1, and an ArrayList for code 2.
     */
    public final Object data;

    public FragmentDataSupplier(int i, List list, DefaultErrorFragment defaultErrorFragment, DefaultData defaultData) {
        this.type = 0;
        this.index = i;
        this.source = list;
        this.host = defaultErrorFragment;
        this.data = defaultData;
    }

    /**
     * Takes the same parameter types as the first constructor in another order. This order selects
     * the shown-ad handler instead of the next-ad one.
     */
    public FragmentDataSupplier(DefaultErrorFragment defaultErrorFragment, int i, List list, DefaultData defaultData) {
        this.type = 1;
        this.host = defaultErrorFragment;
        this.index = i;
        this.source = list;
        this.data = defaultData;
    }

    public FragmentDataSupplier(AdViewUtils adViewUtils, Activity activity, ArrayList arrayList, int i) {
        this.type = 2;
        this.source = adViewUtils;
        this.host = activity;
        this.data = arrayList;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                ((DefaultErrorFragment) this.host).processNextAd(this.index, (List) this.source, (DefaultErrorFragment) this.host, (DefaultData) this.data); return kotlin.Unit.INSTANCE;
            case 1:
                ((DefaultErrorFragment) this.host).processAdResult(this.index, (List) this.source, (DefaultErrorFragment) this.host, (DefaultData) this.data); return kotlin.Unit.INSTANCE;
            default:
                // Only this AdViewUtils branch returns its handler's own result.
                return AdViewUtils.onAdRequested((AdViewUtils) this.source, (Activity) this.host, (ArrayList) this.data, this.index);
        }
    }

}
