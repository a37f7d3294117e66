/*
 * Delivers a loaded ArrayList of sort options (code 0) or filter options (other codes) to
 * DetailsFragment, along with the string key fixed at construction.
 */
package com.obvomex.app1.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class DetailsArrayFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    /**
     * Given to each handler as its first argument, before the fragment, whatever the code.
     */
    public final String key;
    public final DetailsFragment fragment;

    public DetailsArrayFunction(String str, DetailsFragment detailsFragment, int i) {
        this.type = i;
        this.key = str;
        this.fragment = detailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return DetailsFragment.onSortOptionsLoaded(this.key, this.fragment, (ArrayList) obj);
            default:
                return DetailsFragment.onFilterOptionsLoaded(this.key, this.fragment, (ArrayList) obj);
        }
    }

}
