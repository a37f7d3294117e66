/*
 * Observer callback for the splash fragment that forwards init data, a download flag and two kinds
 * of default-data results to the matching fragment method by classId, returning Unit.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class SplashResourceHandler implements Function1 {
    public final int classId;
    public final SplashFragment fragment;

    public SplashResourceHandler(SplashFragment splashFragment, int classId) {
        this.classId = classId;
        this.fragment = splashFragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.classId) {
            case 0:
                this.fragment.handleInitDataResult((Resource) value); return kotlin.Unit.INSTANCE;
            case 1:
                // Unboxing a null Boolean here throws NullPointerException.
                this.fragment.scheduleDownloadView(((Boolean) value).booleanValue()); return kotlin.Unit.INSTANCE;
            case 2:
                this.fragment.handleDefaultDataResult((Resource) value); return kotlin.Unit.INSTANCE;
            // Id 3 and any unlisted id take the version-one default-data path.
            default:
                this.fragment.handleDefaultDataV1Result((Resource) value); return kotlin.Unit.INSTANCE;
        }
    }
}
