/*
 * Lets CustomSearchFragment register one Function1 class for two callbacks. Code 0 receives a
 * clicked PostsDataItem, and any other code receives the paging library's CombinedLoadStates.
 */
package com.obvomex.app1.ui.fragments;

import androidx.paging.CombinedLoadStates;

import com.obvomex.app1.network.models.postsData.PostsDataItem;

import kotlin.jvm.functions.Function1;

public final class CustomSearchFunction implements Function1 {
    // Selects which callback invoke() dispatches to.
    public final int type;
    public final CustomSearchFragment fragment;

    public CustomSearchFunction(CustomSearchFragment customSearchFragment, int i) {
        this.type = i;
        this.fragment = customSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return CustomSearchFragment.onPostItemClick(this.fragment, (PostsDataItem) obj);
            default:
                // A value that is not a CombinedLoadStates, such as a post item passed with the
                // wrong code, throws ClassCastException.
                return CustomSearchFragment.onLoadStatesChanged(this.fragment, (CombinedLoadStates) obj);
        }
    }

}
