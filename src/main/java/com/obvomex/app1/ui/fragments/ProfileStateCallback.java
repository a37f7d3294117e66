/*
 * Serves a profile dialog by passing two Compose states and the profile fragment to either the
 * confirm or the dismiss handler of ProfileFragmentCompose.
 */
package com.obvomex.app1.ui.fragments;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ProfileStateCallback implements Function0 {
    public final int mode;
    public final MutableState firstState;
    public final MutableState secondState;
    public final ProfileFragmentCompose profileFragment;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Both handlers receive the states in the same order, firstState then secondState.
                return ProfileFragmentCompose.onDialogConfirm(this.firstState, this.secondState, this.profileFragment);
            default:
                return ProfileFragmentCompose.onDialogDismiss(this.firstState, this.secondState, this.profileFragment);
        }
    }

    /**
     * The constructor used decides the mode: fragment first gives mode 0 (confirm), while states
     * first, as in the other constructor, gives mode 1 (dismiss).
     */
    public ProfileStateCallback(ProfileFragmentCompose profileFragmentCompose, MutableState firstState, MutableState secondState) {
        this.mode = 0;
        this.profileFragment = profileFragmentCompose;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    public ProfileStateCallback(MutableState firstState, MutableState secondState, ProfileFragmentCompose profileFragmentCompose) {
        this.mode = 1;
        this.firstState = firstState;
        this.secondState = secondState;
        this.profileFragment = profileFragmentCompose;
    }
}
