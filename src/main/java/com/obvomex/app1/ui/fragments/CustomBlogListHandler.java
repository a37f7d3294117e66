/*
 * One-argument callback for a paged blog list. Id 0 forwards paging load-state changes and any
 * other id forwards a tapped post, both to static methods on the fragment, and the method's return
 * value is passed back unchanged.
 */
package com.obvomex.app1.ui.fragments;

import androidx.paging.CombinedLoadStates;

import com.obvomex.app1.network.models.postsData.PostsDataItem;

import kotlin.jvm.functions.Function1;

public final class CustomBlogListHandler implements Function1 {
    public final int classId;
    public final CustomBlogListFragment fragment;

    public CustomBlogListHandler(CustomBlogListFragment customBlogListFragment, int i) {
        this.classId = i;
        this.fragment = customBlogListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return CustomBlogListFragment.onLoadStateChanged(this.fragment, (CombinedLoadStates) obj);
            default:
                return CustomBlogListFragment.onPostClicked(this.fragment, (PostsDataItem) obj);
        }
    }
}
