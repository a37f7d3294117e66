/*
 * Two-argument callback that unboxes its arguments and forwards them, with the captured fragment
 * cast to a concrete subtype, to a static handler chosen by classId. The fragment is stored as
 * BaseFragment, so the id must match the real fragment class, or the cast fails with
 * ClassCastException.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.base.BaseFragment;
import com.obvomex.app1.network.models.cart.CouponModelElement;
import com.obvomex.app1.network.models.filterSort.Values;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class FragmentPairAction implements Function2 {
    public final int classId;
    public final BaseFragment fragment;

    public FragmentPairAction(BaseFragment baseFragment, int i) {
        this.classId = i;
        this.fragment = baseFragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.classId) {
            case 0:
                String couponCode = (String) first;
                // intValue on a null Integer throws NullPointerException, so the second argument
                // must be non-null here. The same holds for the Boolean unboxing in the later
                // cases.
                return ApplyCouponFragment.removeCouponAt((ApplyCouponFragment) this.fragment, couponCode, ((Integer) second).intValue());
            case 1:
                CouponModelElement couponModelElement = (CouponModelElement) first;
                return CartFragment.onCouponRemoveToggled((CartFragment) this.fragment, couponModelElement, ((Boolean) second).booleanValue());
            case 2:
                String detailId = (String) first;
                return DetailsFragment.onLoginBookmarkCompleted((DetailsFragment) this.fragment, detailId, ((Boolean) second).booleanValue());
            case 3:
                String postId = (String) first;
                return PostComposeListFragment.onLoginCompletedForBookmark((PostComposeListFragment) this.fragment, postId, ((Boolean) second).booleanValue());
            case 4:
                int intValue = ((Integer) first).intValue();
                return ProductDetailsFragment.onPositionSelected((ProductDetailsFragment) this.fragment, intValue, (ArrayList) second);
            // Covers id 5 and every id outside 0 to 4, treating the pair as a filter value and its
            // checked state.
            default:
                Values values = (Values) first;
                boolean booleanValue = ((Boolean) second).booleanValue();
                return ProductFilterFragment.onFilterValueToggled((ProductFilterFragment) this.fragment, values, booleanValue);
        }
    }
}
