/*
 * Serves as the Function1 for eight DetailsFragment callbacks: loaded post and category lists, a
 * Unit result, bookmark and loading flags, and the details, comments and related Resource updates.
 * The type code picks both the handler and the matching cast.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Unit;

import com.obvomex.app1.network.Resource;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class DetailsResourceFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final DetailsFragment fragment;

    public DetailsResourceFunction(DetailsFragment detailsFragment, int i) {
        this.type = i;
        this.fragment = detailsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return DetailsFragment.onPostsLoaded(this.fragment, (ArrayList) obj);
            case 1:
                return DetailsFragment.onCategoriesLoaded(this.fragment, (ArrayList) obj);
            case 2:
                return DetailsFragment.onUnitResult(this.fragment, (Unit) obj);
            case 3:
                // Codes 3 and 4 cast to Boolean without unboxing, so a null flag reaches the
                // handler as null.
                return DetailsFragment.onBookmarkChanged(this.fragment, (Boolean) obj);
            case 4:
                return DetailsFragment.onLoadingChanged(this.fragment, (Boolean) obj);
            case 5:
                return DetailsFragment.onDetailsResource(this.fragment, (Resource) obj);
            case 6:
                return DetailsFragment.onCommentsResource(this.fragment, (Resource) obj);
            default:
                // Codes 7 and up, and negative codes, are treated as the related-content resource.
                return DetailsFragment.onRelatedResource(this.fragment, (Resource) obj);
        }
    }

}
