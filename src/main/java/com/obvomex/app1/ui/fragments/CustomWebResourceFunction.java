/*
 * Forwards a loaded Resource to CustomWebFragment: to its web-resource handler for code 0 and to
 * its menu-resource handler for any other code.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class CustomWebResourceFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final CustomWebFragment fragment;

    public CustomWebResourceFunction(CustomWebFragment customWebFragment, int i) {
        this.type = i;
        this.fragment = customWebFragment;
    }

    /**
     * Both branches only cast to Resource, so a null argument reaches the handler as null instead
     * of failing the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return CustomWebFragment.onWebResourceLoaded(this.fragment, (Resource) obj);
            default:
                return CustomWebFragment.onMenuResourceLoaded(this.fragment, (Resource) obj);
        }
    }

}
