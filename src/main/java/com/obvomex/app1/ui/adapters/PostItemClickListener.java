/*
 * Click listener for a post row that passes the stored PostsDataItem to a caller-supplied function
 * when tapped. The clicked view is not forwarded, every key invokes the function the same way, and
 * the function's result is discarded.
 */
package com.obvomex.app1.ui.adapters;

import android.view.View;

import com.obvomex.app1.network.models.postsData.PostsDataItem;

import kotlin.jvm.functions.Function1;

public final class PostItemClickListener implements View.OnClickListener {
    public final int key;
    public final PostsDataItem item;
    public final Function1 function;

    public PostItemClickListener(Function1 function1, PostsDataItem postsDataItem, int key) {
        this.key = key;
        this.function = function1;
        this.item = postsDataItem;
    }

    @Override
    public final void onClick(View it) {
        switch (key) {
            case 0:
                this.function.invoke(this.item);
                return;
            default:
                this.function.invoke(this.item);
                return;
        }
    }
}
