/*
 * Result observer for a page list fragment. Id 0 passes a Resource to the categories handler and
 * any other id passes it to the pages handler, both on the fragment's companion.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
                CustomPageListFragment.Companion.onCategoriesResult(this.fragment, (Resource) obj);
                break;
            default:
                CustomPageListFragment.Companion.onPagesResult(this.fragment, (Resource) obj);
        }
        // Unit is returned after either branch, so the handlers' own results are dropped.
        return Unit.INSTANCE;
    }
}
