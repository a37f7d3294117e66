/*
 * Supplies a value on demand as a Kotlin Function0 by calling the lazy-value factory of
 * CustomWebFragment (code 0) or ReviewsFragmentNew (any other code), after casting the stored
 * fragment to that class.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.base.BaseFragment;

import kotlin.jvm.functions.Function0;

public final class BaseFragmentSupplier implements Function0 {
    // Selects which fragment callback invoke() dispatches to.
    public final int type;
    public final BaseFragment fragment;

    public BaseFragmentSupplier(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return CustomWebFragment.createLazyValue((CustomWebFragment) this.fragment);
            // A fragment that is not a ReviewsFragmentNew throws ClassCastException here.
            default:
                return ReviewsFragmentNew.createLazyValue((ReviewsFragmentNew) this.fragment);
        }
    }

}
