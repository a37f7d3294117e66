/*
 * Forwards product filter data to ProductFilterFragment: kind 0 takes the loaded list of filters,
 * and any other kind takes the FilterResponse of a parent filter that was clicked.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.filterSort.FilterResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ProductFilterCallback implements Function1
{
    public final int kind;
    public final ProductFilterFragment fragment;

    public ProductFilterCallback(ProductFilterFragment productFilterFragment , int i)
    {
        this.kind = i;
        this.fragment = productFilterFragment;
    }

    @Override
    public final Object invoke(Object value)
    {
        // The handler's result is returned; a value of the wrong type for the kind throws
        // ClassCastException.
        switch (this.kind)
        {
            case 0:
                return ProductFilterFragment.onFilterDataLoaded(this.fragment , (List)value);
            default:
                return ProductFilterFragment.onParentFilterClicked(this.fragment , (FilterResponse)value);
        }
    }
}
