/*
 * Reports a sort (code 0) or filter (other codes) sheet toggle in DetailsFragment, passing the
 * stored fragment and callback plus the new Boolean state.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class DetailsBooleanFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final DetailsFragment fragment;
    public final Function1 callback;

    public DetailsBooleanFunction(DetailsFragment detailsFragment, Function1 function1, int i) {
        this.type = i;
        this.fragment = detailsFragment;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // Unboxing with booleanValue() makes a null argument throw NullPointerException
                // before the handler runs.
                return DetailsFragment.onSortSheetToggled(this.fragment, this.callback, ((Boolean) obj).booleanValue());
            default:
                return DetailsFragment.onFilterSheetToggled(this.fragment, this.callback, ((Boolean) obj).booleanValue());
        }
    }

}
