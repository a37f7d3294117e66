/*
 * Predicate that reports, as a boxed Boolean, whether a CountryDataItem's code equals the captured
 * filter string.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.countries.CountryDataItem;

import kotlin.jvm.functions.Function1;

// Country predicate bound to a code; kind selects which screen's matcher is used.
public final class CountryItemCallback implements Function1<Object, Object> {
    public final String filter;
    public final int kind;

    public CountryItemCallback(String filter, int kind) {
        this.kind = kind;
        this.filter = filter;
    }

    @Override
    public Object invoke(Object data) {
        // All three branches are identical, so kind never changes the result. For example, filter
        // "US" with code "US" gives true and with "CA" gives false. A null code throws
        // NullPointerException, while a null filter simply gives false.
        switch (kind) {
            case 0:
                return ((CountryDataItem) data).getCode().equals(filter);
            case 1:
                return ((CountryDataItem) data).getCode().equals(filter);
            default:
                return ((CountryDataItem) data).getCode().equals(filter);
        }
    }
}
