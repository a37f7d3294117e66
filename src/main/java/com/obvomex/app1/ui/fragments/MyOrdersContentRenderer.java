/*
 * Compose content that forwards the fragment, two captured ints, the composer and the received
 * integer to one of two MyOrdersFragment shimmer bridges chosen by kind.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content for the orders screen taking two int arguments; kind selects the shimmer.
public final class MyOrdersContentRenderer implements Function2<Composer, Integer, Unit> {
    public final MyOrdersFragment fragment;
    /**
     * first and second are passed in that order to the bridge, so swapping them at construction
     * swaps the bridge's two int parameters.
     */
    public final int first;
    public final int second;
    public final int kind;

    public MyOrdersContentRenderer(MyOrdersFragment fragment, int first,
                            int second, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // Kind 0 calls composeCreateOrderMainShimmerBridge and any other value calls
        // composeCreateOrderShimmerBridge.
        switch (kind) {
            case 0:
                return MyOrdersFragment.composeCreateOrderMainShimmerBridge(
                        fragment, first, second, composer, integer);
            default:
                return MyOrdersFragment.composeCreateOrderShimmerBridge(
                        fragment, first, second, composer, integer);
        }
    }
}
