/*
 * Forwards a value to one of nine static LoginFragment handlers with the fragment as first
 * argument; the kind picks both the handler and the type the value is cast to.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class LoginFragmentCallback implements Function1 {
    public final int kind;
    public final LoginFragment fragment;

    public LoginFragmentCallback(LoginFragment loginFragment, int i) {
        this.kind = i;
        this.fragment = loginFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kinds 1 and 2 take a String, 3 through 7 a Resource, and 0 or any value outside 0 to 7 a
        // Boolean; a value of another type throws ClassCastException before the handler runs.
        switch (this.kind) {
            case 0:
                return LoginFragment.onLoginViewCreated$lambda$11(this.fragment, (Boolean) obj);
            case 1:
                return LoginFragment.onLoginViewCreated$lambda$23(this.fragment, (String) obj);
            case 2:
                return LoginFragment.onLoginViewCreated$lambda$24(this.fragment, (String) obj);
            case 3:
                return LoginFragment.onLoginViewCreated$lambda$14(this.fragment, (Resource) obj);
            case 4:
                return LoginFragment.onLoginViewCreated$lambda$15(this.fragment, (Resource) obj);
            case 5:
                return LoginFragment.onLoginViewCreated$lambda$4(this.fragment, (Resource) obj);
            case 6:
                return LoginFragment.onLoginViewCreated$lambda$9(this.fragment, (Resource) obj);
            case 7:
                return LoginFragment.onLoginViewCreated$lambda$10(this.fragment, (Resource) obj);
            default:
                return LoginFragment.onLoginViewCreated$lambda$2(this.fragment, (Boolean) obj);
        }
    }
}
