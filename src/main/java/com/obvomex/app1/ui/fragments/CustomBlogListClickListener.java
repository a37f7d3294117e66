/*
 * Click listener for a blog list fragment's layout toggles. Id 0 calls onListClick and any other
 * id calls onGridClick, each with the clicked view.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class CustomBlogListClickListener implements View.OnClickListener {
    public final int classId;
    /**
     * The fragment whose methods receive every click from this listener.
     */
    public final CustomBlogListFragment fragment;

    public CustomBlogListClickListener(CustomBlogListFragment customBlogListFragment, int i) {
        this.classId = i;
        this.fragment = customBlogListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                this.fragment.onListClick(view);
                break;
            default:
                this.fragment.onGridClick(view);
                break;
        }
    }
}
