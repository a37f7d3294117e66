/*
 * One-argument callback for a post list fragment. Id 0 forwards a tapped post to the item-click
 * handler and any other id forwards paging load states, and every call returns Unit.
 */
package com.obvomex.app1.ui.fragments;

import androidx.paging.CombinedLoadStates;

import com.obvomex.app1.network.models.postsData.PostsDataItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PostBlogListHandler implements Function1 {
    public final int classId;
    public final PostBlogListFragment fragment;

    public PostBlogListHandler(PostBlogListFragment postBlogListFragment, int i) {
        this.classId = i;
        this.fragment = postBlogListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                this.fragment.handleBlogItemClick((PostsDataItem) obj);
                return Unit.INSTANCE;
            // The order is the reverse of CustomBlogListHandler, where id 0 carries load states.
            default:
                this.fragment.onRefreshLoadState((CombinedLoadStates) obj);
                return Unit.INSTANCE;
        }
    }
}
