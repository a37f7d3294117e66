/*
 * One-argument callback for an appearance screen. Id 0 passes a title-bar left-button event to the
 * fragment, and any other id applies a chosen color mode and then restarts the UI.
 */
package com.obvomex.app1.ui.fragments;

import android.content.Intent;

import com.obvomex.app1.ui.activities.AnimationActivity;
import com.obvomex.app1.utililty.ColorUtils;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.utils.AMSColorUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppearanceSelectionHandler implements Function1 {
    public final int classId;
    public final AppearanceFragment fragment;

    public AppearanceSelectionHandler(AppearanceFragment appearanceFragment, int i) {
        this.classId = i;
        this.fragment = appearanceFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                this.fragment.leftButtonHandle((AMSTitleBar.LeftButtonType) obj, this.fragment);
                return Unit.INSTANCE;
            default:
                // The mode is applied before AnimationActivity starts, so the new activity is
                // created after the change.
                ColorUtils.INSTANCE.updateColorMode((AMSColorUtils.ColorMode) obj, this.fragment.requireContext());
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), AnimationActivity.class));
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, which leaves the new activity as the entry point.
                this.fragment.requireActivity().finishAffinity();
                return Unit.INSTANCE;
        }
    }
}
