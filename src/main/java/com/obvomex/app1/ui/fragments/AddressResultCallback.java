/*
 * Forwards an observed value to one of three static AddressFragment handlers chosen by kind. It
 * casts the value to Boolean for kind 0 and to Resource for the others.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

// Observer callback for the address screen; kind selects the handler.
public final class AddressResultCallback implements Function1<Object, Object> {
    public final AddressFragment fragment;
    public final int kind;

    public AddressResultCallback(AddressFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object data) {
        // Kind 1 and the default branch both take a Resource, so any kind other than 0 or 1
        // reaches onUserProfileResult without an exception.
        switch (kind) {
            case 0:
                return AddressFragment.onProfileChanged(fragment, (Boolean) data);
            case 1:
                return AddressFragment
                        .onCheckoutFieldsResult(fragment, (Resource) data);
            default:
                return AddressFragment
                        .onUserProfileResult(fragment, (Resource) data);
        }
    }
}
