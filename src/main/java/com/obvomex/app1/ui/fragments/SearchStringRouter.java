package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class SearchStringRouter implements Function1 {
    public final int mode;
    public final SearchFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return SearchFragment.onSearchClicked(this.fragment, (String) obj);
            case 1:
                return SearchFragment.onSearchSelected(this.fragment, (String) obj);
            case 2:
                return SearchFragment.onSearchEntered(this.fragment, (String) obj);
            default:
                return SearchFragment.onSearchChosen(this.fragment, (String) obj);
        }
    }

    public SearchStringRouter(SearchFragment searchFragment, int i) {
        this.mode = i;
        this.fragment = searchFragment;
    }
}
