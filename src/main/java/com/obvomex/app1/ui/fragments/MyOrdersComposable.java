/*
 * Compose content in the Function2 Composer, Integer, Unit shape. It forwards the captured
 * fragment and index, plus the composer and integer it receives, to one of two MyOrdersFragment
 * shimmer bridges chosen by kind.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content for the orders screen; kind selects which shimmer is rendered.
public final class MyOrdersComposable implements Function2<Composer, Integer, Unit> {
    public final MyOrdersFragment fragment;
    /**
     * Captured at construction and passed unchanged on every invocation, so each instance renders
     * for one fixed index.
     */
    public final int index;
    public final int kind;

    public MyOrdersComposable(MyOrdersFragment fragment, int index, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // Kind 0 calls composeCreateOrderListShimmerBridge and any other kind calls
        // composeOrderShimmerBridge. The Integer argument is passed through untouched.
        switch (kind) {
            case 0:
                return MyOrdersFragment.composeCreateOrderListShimmerBridge(
                        fragment, index, composer, integer);
            default:
                return MyOrdersFragment.composeOrderShimmerBridge(
                        fragment, index, composer, integer);
        }
    }
}
