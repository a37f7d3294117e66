/*
 * Zero-argument Kotlin function bound to a HomeActivity; invoke returns the result of one static
 * handler chosen by key. Key 0 calls onNetworkReconnected2, 1 calls forwardOnCreate, and any other
 * key calls addChatFragment.
 */
package com.obvomex.app1.ui.activities;

import kotlin.jvm.functions.Function0;

public final class HomeActivitySupplier implements Function0 {
    public final int key;
    public final HomeActivity activity;

    public HomeActivitySupplier(HomeActivity homeActivity, int key) {
        this.key = key;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke() {
        switch (key) {
            case 0:
                return HomeActivity.onNetworkReconnected2(this.activity);
            case 1:
                return HomeActivity.forwardOnCreate(this.activity);
            default:
                return HomeActivity.addChatFragment(this.activity);
        }
    }
}
