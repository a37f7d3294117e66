/*
 * Reports a toggle of the sort sheet (code 0) or filter sheet (other codes) of
 * PostComposeListFragment, handing the handler the stored callback and the unboxed Boolean.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class PostComposeListToggleFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final PostComposeListFragment fragment;
    /**
     * Passed to the handler as is. This class never invokes it itself.
     */
    public final Function1 callback;

    public PostComposeListToggleFunction(PostComposeListFragment postComposeListFragment, Function1 function1, int i) {
        this.type = i;
        this.fragment = postComposeListFragment;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return PostComposeListFragment.onSortSheetToggled(this.fragment, this.callback, ((Boolean) obj).booleanValue());
            default:
                return PostComposeListFragment.onFilterSheetToggled(this.fragment, this.callback, ((Boolean) obj).booleanValue());
        }
    }

}
