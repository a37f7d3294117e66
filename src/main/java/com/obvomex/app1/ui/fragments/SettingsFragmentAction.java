/*
 * No-argument action bound to a SettingsFragment: kind 0 runs the onResume handler, 1 confirms a
 * dialog, and any other kind cancels it, returning the handler's result to the caller.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class SettingsFragmentAction implements Function0 {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsFragmentAction(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SettingsFragment.onResume$lambda$3(this.fragment);
            case 1:
                return SettingsFragment.onDialogConfirm(this.fragment);
            default:
                return SettingsFragment.onDialogCancel(this.fragment);
        }
    }
}
