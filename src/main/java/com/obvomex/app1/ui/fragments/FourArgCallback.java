/*
 * Four-argument Kotlin function shared by cart, checkout field, home and variation screens; two
 * untyped fields carry whatever context each variant needs and are cast back in invoke. The
 * variant decides both how first and second are read and how the four call arguments are unpacked,
 * so the constructor's arguments must match the variant's expected types or invoke throws
 * ClassCastException.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Pair;

import android.view.View;

import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem;
import com.obvomex.app1.network.models.cart.CartProductItem;
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;

public final class FourArgCallback implements Function4 {
    public final int variant;
    /**
     * Its type depends on the variant: a CartFragment for 0, a CheckoutFieldEditorFragment for 1
     * and a HomeFragment for 2.
     */
    public final Object first;
    /**
     * A String for variant 0, an ArrayList for 1 and a DashboardDataItem for 2.
     */
    public final Object second;

    public FourArgCallback(int i, Object obj, Object obj2) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int position;
        switch (this.variant) {
            case 0:
                CartProductItem cartProductItem = (CartProductItem) obj;
                boolean checked = ((Boolean) obj2).booleanValue();
                int count = ((Integer) obj3).intValue();
                // The fourth argument is passed through as an int after the count; both Integers
                // and the Boolean must be non-null, since unboxing a null throws
                // NullPointerException.
                return CartFragment.onCartItemChanged((CartFragment) this.first, (String) this.second, cartProductItem, checked, count, ((Integer) obj4).intValue());
            case 1:
                position = ((Integer) obj).intValue();
                CheckoutFieldEditorFragment checkoutFieldEditorFragment = (CheckoutFieldEditorFragment) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                return CheckoutFieldEditorFragment.bindMultipleOptionItem(checkoutFieldEditorFragment, arrayList, position, (MultipleOptionData) obj2, (List) obj3, (View) obj4);
            case 2:
                position = ((Integer) obj).intValue();
                HomeFragment homeFragment = (HomeFragment) this.first;
                return HomeFragment.addCartProductsItemClick(homeFragment, (DashboardDataItem) this.second, position, (CartProductItem) obj2, (List) obj3, (View) obj4);
            default:
                int optionPosition = ((Integer) obj).intValue();
                // In the default case first holds the Pair and second the fragment, the
                // reverse of cases 1 and 2.
                Pair pairResult = (Pair) this.first;
                return VariationSelectionFragment.bindVariationOption(pairResult, (VariationSelectionFragment) this.second, optionPosition, (String) obj2, (List) obj3, (View) obj4);
        }
    }
}
