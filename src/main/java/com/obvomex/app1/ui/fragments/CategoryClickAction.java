/*
 * Kotlin three-argument function that forwards a click to either HomeFragment or MyOrdersFragment,
 * depending on the variant. The fragment is stored as a BaseFragment and cast only at call time,
 * so the variant must match the fragment type given to the constructor.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.base.BaseFragment;
import com.obvomex.app1.network.models.order.CreateOrderResponse;

import kotlin.jvm.functions.Function3;

public final class CategoryClickAction implements Function3 {
    public final int variant;
    public final BaseFragment fragment;

    public CategoryClickAction(BaseFragment baseFragment, int i) {
        this.variant = i;
        this.fragment = baseFragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean secondFlag;
        switch (this.variant) {
            case 0:
                String str = (String) obj;
                String str2 = (String) obj2;
                String str3 = (String) obj3;
                // Variant 0 needs a HomeFragment and three String arguments.
                return HomeFragment.addProductCategoriesClick((HomeFragment) this.fragment, str, str2, str3);
            default:
                // Any other variant needs a MyOrdersFragment, a CreateOrderResponse and two
                // Booleans; a null Boolean throws NullPointerException when unboxed.
                CreateOrderResponse createOrderResponse = (CreateOrderResponse) obj;
                boolean firstFlag = ((Boolean) obj2).booleanValue();
                secondFlag = ((Boolean) obj3).booleanValue();
                return MyOrdersFragment.handleOrderSelection((MyOrdersFragment) this.fragment, createOrderResponse, firstFlag, secondFlag);
        }
    }
}
