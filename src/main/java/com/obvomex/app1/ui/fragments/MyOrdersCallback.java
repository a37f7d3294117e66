/*
 * Forwards one argument, with the fragment first, to one of four static MyOrdersFragment handlers
 * chosen by kind. The argument is a LazyListScope for shimmer items, a title String, paging
 * CombinedLoadStates or a Boolean refresh flag.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.paging.CombinedLoadStates;

import kotlin.jvm.functions.Function1;

// Single-argument callback for the orders screen; kind selects the handler.
public final class MyOrdersCallback implements Function1<Object, Object> {
    public final MyOrdersFragment fragment;
    public final int kind;

    public MyOrdersCallback(MyOrdersFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object data) {
        // Any kind above 2, and any negative kind, reaches handleCartRefresh. A non-Boolean
        // argument sent there throws ClassCastException.
        switch (kind) {
            case 0:
                return MyOrdersFragment.composeOrderShimmerItemsBridge(
                        fragment, (LazyListScope) data);
            case 1:
                return MyOrdersFragment.handleTitleHeading(
                        fragment, (String) data);
            case 2:
                return MyOrdersFragment.handleLoadStates(
                        fragment, (CombinedLoadStates) data);
            default:
                return MyOrdersFragment.handleCartRefresh(
                        fragment, (Boolean) data);
        }
    }
}
