/*
 * Delivers sort options (code 0) or filter options (other codes) as an ArrayList to
 * PostComposeListFragment, together with the string key and fragment fixed at construction.
 */
package com.obvomex.app1.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class PostComposeListArrayFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final String key;
    public final PostComposeListFragment fragment;

    public PostComposeListArrayFunction(String str, PostComposeListFragment postComposeListFragment, int i) {
        this.type = i;
        this.key = str;
        this.fragment = postComposeListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches pass the same arguments in the same order: the key, then the fragment,
        // then the list.
        switch (this.type) {
            case 0:
                return PostComposeListFragment.onSortOptionsLoaded(this.key, this.fragment, (ArrayList) obj);
            default:
                return PostComposeListFragment.onFilterOptionsLoaded(this.key, this.fragment, (ArrayList) obj);
        }
    }

}
