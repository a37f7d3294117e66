/*
 * Dialog button listener for ProfileFragment: variant 0 forwards the dialog and the clicked button
 * index to onLogoutConfirmed, and any other value forwards them to onLogoutCancelled. One dialog
 * can therefore use two instances, one per button, each with its own variant.
 */
package com.obvomex.app1.ui.fragments;

import android.content.DialogInterface;

public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final ProfileFragment fragment;

    public LogoutDialogClickListener(ProfileFragment profileFragment, int i) {
        this.variant = i;
        this.fragment = profileFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                ProfileFragment.onLogoutConfirmed(this.fragment, dialogInterface, i);
                break;
            default:
                ProfileFragment.onLogoutCancelled(this.fragment, dialogInterface, i);
                break;
        }
    }
}
