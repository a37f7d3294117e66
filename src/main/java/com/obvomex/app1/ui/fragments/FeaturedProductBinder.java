/*
 * Four-argument Kotlin function that unpacks a position, a dashboard Value, a List and a View,
 * then forwards them with the stored HomeFragment to a static HomeFragment method: variant 0
 * selects addFeaturedProductsClick, any other value addSaleProductsList.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.Value;

import java.util.List;

import kotlin.jvm.functions.Function4;

public final class FeaturedProductBinder implements Function4 {
    public final int variant;
    public final HomeFragment fragment;

    public FeaturedProductBinder(HomeFragment homeFragment, int i) {
        this.variant = i;
        this.fragment = homeFragment;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i = this.variant;
        // All casts run before the switch, so a wrong type fails alike for both variants; a null
        // position throws NullPointerException on unboxing.
        int position = ((Integer) obj).intValue();
        Value value = (Value) obj2;
        List list = (List) obj3;
        View view = (View) obj4;
        switch (i) {
            case 0:
                return HomeFragment.addFeaturedProductsClick(this.fragment, position, value, list, view);
            default:
                return HomeFragment.addSaleProductsList(this.fragment, position, value, list, view);
        }
    }
}
