/*
 * Adapts a HomeActivity to a one-argument Kotlin callback whose invoke casts the argument and
 * forwards it, with the activity, to a static handler picked by key. Keys 1 and 3 unbox the
 * argument to a primitive boolean, and key 4 passes the Boolean object itself. Keys 0, 2 and any
 * value outside 0 to 4 expect a String.
 */
package com.obvomex.app1.ui.activities;

import kotlin.jvm.functions.Function1;

public final class HomeActivityCallback implements Function1 {
    public final int key;
    public final HomeActivity activity;

    public HomeActivityCallback(HomeActivity homeActivity, int key) {
        this.key = key;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue;
        switch (key) {
            case 0:
                return HomeActivity.showToastMessage(this.activity, (String) obj);
            case 1:
                // Unboxing throws NullPointerException here if the argument is null, before the
                // handler runs.
                booleanValue = ((Boolean) obj).booleanValue();
                return HomeActivity.isOneSignal2(this.activity, booleanValue);
            case 2:
                return HomeActivity.showToast(this.activity, (String) obj);
            case 3:
                booleanValue = ((Boolean) obj).booleanValue();
                return HomeActivity.handleActivityBackPressed(this.activity, booleanValue);
            case 4:
                return HomeActivity.forwardOnCreateBoolean(this.activity, (Boolean) obj);
            default:
                return HomeActivity.showAlertToast(this.activity, (String) obj);
        }
    }
}
