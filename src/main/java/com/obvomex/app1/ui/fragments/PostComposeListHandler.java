package com.obvomex.app1.ui.fragments;

import common.UnitValue;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Id 0 takes a UnitValue, ids 1 and 2 a boxed Boolean, and id 3 and the default an ArrayList. A
 * mismatched payload throws ClassCastException.
 */
public final class PostComposeListHandler implements Function1 {
    public final int classId;
    public final PostComposeListFragment fragment;

    public PostComposeListHandler(PostComposeListFragment postComposeListFragment, int i) {
        this.classId = i;
        this.fragment = postComposeListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return PostComposeListFragment.onBookmarkFragmentChanged(this.fragment, (UnitValue) obj);
            case 1:
                // The Boolean is not unboxed here, so null reaches the handler.
                return PostComposeListFragment.onLogoutObserved(this.fragment, (Boolean) obj);
            case 2:
                return PostComposeListFragment.onLoginActionObserved(this.fragment, (Boolean) obj);
            case 3:
                return PostComposeListFragment.persistBookmarks(this.fragment, (ArrayList) obj);
            default:
                return PostComposeListFragment.persistBookmarksFromPost(this.fragment, (ArrayList) obj);
        }
    }
}
