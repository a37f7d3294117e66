/*
 * Routes one-argument callbacks to ForgotPasswordComposeFragment. Id 0 passes typed email text, 1
 * an error message to show, and any other id the Resource result of the reset request. Each case
 * casts to that handler's type, so the id must fit the value the caller delivers.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ForgotPasswordFunction1 implements Function1 {
    public final int id;
    public final ForgotPasswordComposeFragment fragment;

    public ForgotPasswordFunction1(ForgotPasswordComposeFragment forgotPasswordComposeFragment, int id) {
        this.id = id;
        this.fragment = forgotPasswordComposeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0:
                return ForgotPasswordComposeFragment.onEmailChange(this.fragment, (String) value);
            case 1:
                return ForgotPasswordComposeFragment.showErrorMessage(this.fragment, (String) value);
            default:
                return ForgotPasswordComposeFragment.handleResetResult(this.fragment, (Resource) value);
        }
    }
}
