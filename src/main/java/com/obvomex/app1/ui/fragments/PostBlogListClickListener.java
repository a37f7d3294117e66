/*
 * Click listener for a post list's layout toggles. Id 0 calls selectListView and any other id
 * calls selectGridView, passing the clicked view.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class PostBlogListClickListener implements View.OnClickListener {
    public final int classId;
    /**
     * Receives every click routed by this listener.
     */
    public final PostBlogListFragment fragment;

    public PostBlogListClickListener(PostBlogListFragment postBlogListFragment, int i) {
        this.classId = i;
        this.fragment = postBlogListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                this.fragment.selectListView(view);
                break;
            default:
                this.fragment.selectGridView(view);
                break;
        }
    }
}
