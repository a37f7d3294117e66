/*
 * Routes one-argument callbacks to EditProfileFragmentCompose. Id 0 shows an error string, 1
 * handles the Resource from the profile update, and any other id shows a plain message string.
 * Each case casts the argument, so it must match the type the id expects.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class EditProfileFunction1 implements Function1 {
    public final int id;
    public final EditProfileFragmentCompose fragment;

    public EditProfileFunction1(EditProfileFragmentCompose editProfileFragmentCompose, int id) {
        this.id = id;
        this.fragment = editProfileFragmentCompose;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0:
                return EditProfileFragmentCompose.showErrorMessage(this.fragment, (String) value);
            case 1:
                return EditProfileFragmentCompose.handleUpdateResult(this.fragment, (Resource) value);
            default:
                return EditProfileFragmentCompose.showMessage(this.fragment, (String) value);
        }
    }
}
