package com.obvomex.app1.ui.fragments;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.utils.AMSColorUtils;

import kotlin.jvm.functions.Function1;

/**
 * Id 0 takes a title bar left button type, and any other id a colour mode. A payload of the other
 * type throws ClassCastException.
 */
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
                return AppearanceFragment.onLeftButtonClicked(this.fragment, (AMSTitleBar.LeftButtonType) obj);
            default:
                return AppearanceFragment.onColorModeChanged(this.fragment, (AMSColorUtils.ColorMode) obj);
        }
    }
}
