/*
 * Zero-argument step in the splash screen's ad sequence that calls back into the fragment with a
 * position, a list and the loaded DefaultData. The constructor used picks the step: the
 * index-first form sets id 0 and advances the sequence, and the fragment-first form sets id 1 and
 * shows an ad before continuing.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.defaultData.DefaultData;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SplashDeferredLoader implements Function0 {
    public final int classId;
    /**
     * Position into items, passed on unchanged; this class does not check it against the list
     * size.
     */
    public final int index;
    public final List items;
    public final SplashFragment fragment;
    public final DefaultData defaultData;

    public SplashDeferredLoader(int index, List items, SplashFragment splashFragment, DefaultData defaultData) {
        this.classId = 0;
        this.index = index;
        this.items = items;
        this.fragment = splashFragment;
        this.defaultData = defaultData;
    }

    public SplashDeferredLoader(SplashFragment splashFragment, int index, List items, DefaultData defaultData) {
        this.classId = 1;
        this.fragment = splashFragment;
        this.index = index;
        this.items = items;
        this.defaultData = defaultData;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.fragment.advanceAdSequence(this.index, this.items, this.defaultData); return kotlin.Unit.INSTANCE;
            default:
                this.fragment.showAdThenContinue(this.index, this.items, this.defaultData); return kotlin.Unit.INSTANCE;
        }
    }
}
