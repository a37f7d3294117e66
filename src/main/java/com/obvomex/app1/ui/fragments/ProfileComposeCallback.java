/*
 * Forwards one-argument callbacks to ProfileFragmentCompose static methods with the stored
 * fragment first. Variants 0, 1 and 3 take a String for the version name, setting text or toast; 2
 * takes a Resource for the logout result; any other value takes a Resource for the countries
 * result.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ProfileComposeCallback implements Function1 {
    public final int variant;
    public final ProfileFragmentCompose fragment;

    public ProfileComposeCallback(ProfileFragmentCompose profileFragmentCompose, int i) {
        this.variant = i;
        this.fragment = profileFragmentCompose;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Passing a Resource to a String variant, or the reverse, throws ClassCastException at the
        // cast.
        switch (this.variant) {
            case 0:
                return ProfileFragmentCompose.showVersionName(this.fragment, (String) obj);
            case 1:
                return ProfileFragmentCompose.setSettingText(this.fragment, (String) obj);
            case 2:
                return ProfileFragmentCompose.handleLogoutResult(this.fragment, (Resource) obj);
            case 3:
                return ProfileFragmentCompose.showToastMessage(this.fragment, (String) obj);
            default:
                return ProfileFragmentCompose.handleCountriesResult(this.fragment, (Resource) obj);
        }
    }
}
