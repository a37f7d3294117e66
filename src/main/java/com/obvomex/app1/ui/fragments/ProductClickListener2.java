/*
 * One-argument Kotlin function that receives a clicked View and forwards it, with the stored
 * HomeFragment and dashboard Value, to a HomeFragment click handler. Variant 0 calls
 * onAudioProductClick, 1 calls addFeaturedProductsItemClick, and any other value calls
 * addRecentProductsClick.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

public final class ProductClickListener2 implements Function1 {
    public final int variant;
    public final HomeFragment fragment;
    public final Value value;

    public ProductClickListener2(HomeFragment homeFragment, Value value, int i) {
        this.variant = i;
        this.fragment = homeFragment;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.variant;
        // The cast runs before the switch, so a non-View argument fails for every variant.
        View view = (View) obj;
        switch (i) {
            case 0:
                return HomeFragment.onAudioProductClick(this.fragment, this.value, view);
            case 1:
                return HomeFragment.addFeaturedProductsItemClick(this.fragment, this.value, view);
            default:
                return HomeFragment.addRecentProductsClick(this.fragment, this.value, view);
        }
    }
}
