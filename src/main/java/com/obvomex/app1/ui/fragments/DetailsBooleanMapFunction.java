/*
 * Forwards a sort (code 0) or filter (other codes) selection change in DetailsFragment, handing
 * the handler the stored list and map along with the unboxed Boolean.
 */
package com.obvomex.app1.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class DetailsBooleanMapFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final DetailsFragment fragment;
    public final ArrayList list;
    /**
     * The same list and map objects are passed on every call, so changes a handler makes to them
     * are seen by the next call.
     */
    public final HashMap map;

    public DetailsBooleanMapFunction(DetailsFragment detailsFragment, ArrayList arrayList, HashMap hashMap, int i) {
        this.type = i;
        this.fragment = detailsFragment;
        this.list = arrayList;
        this.map = hashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return DetailsFragment.onSortSelectionChanged(this.fragment, this.list, this.map, ((Boolean) obj).booleanValue());
            default:
                // A null Boolean throws NullPointerException here too, during unboxing.
                return DetailsFragment.onFilterSelectionChanged(this.fragment, this.list, this.map, ((Boolean) obj).booleanValue());
        }
    }

}
