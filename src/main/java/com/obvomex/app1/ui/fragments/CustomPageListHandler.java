package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

/**
 * Id 0 handles the categories result, and any other id the pages result. Both expect a Resource.
 */
public final class CustomPageListHandler implements Function1 {
    public final int classId;
    public final CustomPageListFragment fragment;

    public CustomPageListHandler(CustomPageListFragment customPageListFragment, int i) {
        this.classId = i;
        this.fragment = customPageListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return CustomPageListFragment.onCategoriesResult(this.fragment, (Resource) obj);
            default:
                return CustomPageListFragment.onPagesResult(this.fragment, (Resource) obj);
        }
    }
}
