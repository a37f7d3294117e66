/*
 * Forwards one-argument callbacks to ProfileFragment's static handlers with the stored fragment
 * first: variants 0, 1 and 3 take a Boolean, 2 takes a Resource for the user profile, and any
 * other value takes a Resource for countries.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ReceiverCallback implements Function1 {
    public final int variant;
    public final ProfileFragment fragment;

    public ReceiverCallback(ProfileFragment profileFragment, int i) {
        this.variant = i;
        this.fragment = profileFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Booleans are passed boxed, so a null value reaches the handler rather than failing at
        // the cast here.
        switch (this.variant) {
            case 0:
                return ProfileFragment.onLoginSuccess(this.fragment, (Boolean) obj);
            case 1:
                return ProfileFragment.onProfileUpdated(this.fragment, (Boolean) obj);
            case 2:
                return ProfileFragment.onUserProfileLoaded(this.fragment, (Resource) obj);
            case 3:
                return ProfileFragment.onAccountDeleted(this.fragment, (Boolean) obj);
            default:
                return ProfileFragment.onCountriesLoaded(this.fragment, (Resource) obj);
        }
    }
}
