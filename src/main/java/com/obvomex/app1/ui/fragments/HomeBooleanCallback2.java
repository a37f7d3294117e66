/*
 * Takes a Boolean and passes it on to a wrapped callback; when the value is true it also asks the
 * home fragment's cart view model to refresh its list, tagging the request with "HomeFragment".
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeBooleanCallback2 implements Function1 {
    public final int mode;
    public final HomeFragment fragment;
    public final Function1 function;

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws NullPointerException if null is passed. Both branches behave the same:
        // the callback runs first, then the refresh, and a false value skips the refresh.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int i = this.mode;
        HomeFragment homeFragment = this.fragment;
        Function1 callback = this.function;
        switch (i) {
            case 0:
                callback.invoke(booleanValue);
                if (booleanValue) homeFragment.getCartSharedViewModel().refreshList(true, "HomeFragment");
                return Unit.INSTANCE;
            default:
                callback.invoke(booleanValue);
                if (booleanValue) homeFragment.getCartSharedViewModel().refreshList(true, "HomeFragment");
                return Unit.INSTANCE;
        }
    }

    public HomeBooleanCallback2(Function1 callback, HomeFragment homeFragment, int i) {
        this.mode = i;
        this.function = callback;
        this.fragment = homeFragment;
    }
}
