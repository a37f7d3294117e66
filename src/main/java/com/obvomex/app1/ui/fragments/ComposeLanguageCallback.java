/*
 * Routes one-argument callbacks into ChangePasswordFragmentCompose: variants 0 and 1 pass a String
 * message to the success or failure toast helper, and any other value passes a Resource to the
 * password change result handler. The fragment is given to each helper as its first argument.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ComposeLanguageCallback implements Function1 {
    public final int variant;
    public final ChangePasswordFragmentCompose fragment;

    public ComposeLanguageCallback(ChangePasswordFragmentCompose changePasswordFragmentCompose, int i) {
        this.variant = i;
        this.fragment = changePasswordFragmentCompose;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return ChangePasswordFragmentCompose.showSuccessToast(this.fragment, (String) obj);
            case 1:
                return ChangePasswordFragmentCompose.showFailureToast(this.fragment, (String) obj);
            default:
                return ChangePasswordFragmentCompose.handlePasswordChangeResult(this.fragment, (Resource) obj);
        }
    }
}
