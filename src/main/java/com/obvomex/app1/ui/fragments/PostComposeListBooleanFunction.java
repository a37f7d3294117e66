/*
 * Forwards a sort (code 0) or filter (other codes) selection change in PostComposeListFragment as
 * a Function1 over Boolean, passing the stored list and map with each call.
 */
package com.obvomex.app1.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class PostComposeListBooleanFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final PostComposeListFragment fragment;
    public final ArrayList list;
    public final HashMap map;

    public PostComposeListBooleanFunction(PostComposeListFragment postComposeListFragment, ArrayList arrayList, HashMap hashMap, int i) {
        this.type = i;
        this.fragment = postComposeListFragment;
        this.list = arrayList;
        this.map = hashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // booleanValue() unboxes the argument, so a null or non-Boolean value fails here
                // before the handler runs.
                return PostComposeListFragment.onSortSelectionChanged(this.fragment, this.list, this.map, ((Boolean) obj).booleanValue());
            default:
                return PostComposeListFragment.onFilterSelectionChanged(this.fragment, this.list, this.map, ((Boolean) obj).booleanValue());
        }
    }

}
