/*
 * Adapts AdditionalFieldFragment's static handlers to Kotlin's one-argument function type, so one
 * class can serve as several observers or listeners. The int given at construction picks which
 * handler invoke forwards to, and the stored fragment is passed as that handler's first argument.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class AdditionalFieldCallback implements Function1 {
    /**
     * Fixed by the constructor; values 0 to 7 select distinct handlers and any other value falls
     * to the user profile response handler.
     */
    public final int variant;
    public final AdditionalFieldFragment fragment;

    public AdditionalFieldCallback(AdditionalFieldFragment additionalFieldFragment, int i) {
        this.variant = i;
        this.fragment = additionalFieldFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to the chosen handler's type, so passing a String to variant 2
        // throws ClassCastException.
        switch (this.variant) {
            case 0:
                return AdditionalFieldFragment.handleAuthCookiesResponse(this.fragment, (Resource) obj);
            case 1:
                return AdditionalFieldFragment.handleUserProfileUpdate(this.fragment, (Resource) obj);
            case 2:
                return AdditionalFieldFragment.setTotalAmount(this.fragment, (Float) obj);
            case 3:
                return AdditionalFieldFragment.setCreateAccountSelected(this.fragment, (Boolean) obj);
            case 4:
                return AdditionalFieldFragment.setUpdateAccountSelected(this.fragment, (Boolean) obj);
            case 5:
                return AdditionalFieldFragment.setForcefullyCreateAccount(this.fragment, (Boolean) obj);
            case 6:
                return AdditionalFieldFragment.handleContinueClick(this.fragment, (View) obj);
            case 7:
                return AdditionalFieldFragment.handleLoginResponse(this.fragment, (Resource) obj);
            default:
                return AdditionalFieldFragment.handleUserProfileResponse(this.fragment, (Resource) obj);
        }
    }
}
