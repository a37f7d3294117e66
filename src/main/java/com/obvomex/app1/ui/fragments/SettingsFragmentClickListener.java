/*
 * Click listener for SettingsFragment that passes the fragment and the clicked view to onBackClick
 * for kind 0 or to onSaveClick for any other kind, so one class serves both buttons.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class SettingsFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsFragmentClickListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SettingsFragment.onBackClick(this.fragment, view);
                return;
            default:
                SettingsFragment.onSaveClick(this.fragment, view);
                return;
        }
    }
}
