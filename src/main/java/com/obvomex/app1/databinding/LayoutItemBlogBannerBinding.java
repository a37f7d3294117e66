/*
 * Binds one blog banner item: a LinearLayout root, also exposed as llBlogBannerItem, with an image
 * and two TextViews for the date and title. The constructor casts the root before finding the
 * three children, so a tree whose root is not a LinearLayout fails with ClassCastException before
 * any lookup runs.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_item_blog_banner.xml. */
public final class LayoutItemBlogBannerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final ImageView ivBlog;
    @NonNull
    public final LinearLayout llBlogBannerItem;
    @NonNull
    public final TextView tvBlogDate;
    @NonNull
    public final TextView tvBlogTitle;

    private LayoutItemBlogBannerBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.ivBlog = find(root, R.id.iv_blog);
        // Same object as rootView_; placing it between lookups changes nothing, as it is a cast,
        // not a search.
        this.llBlogBannerItem = (LinearLayout) root;
        this.tvBlogDate = find(root, R.id.tv_blog_date);
        this.tvBlogTitle = find(root, R.id.tv_blog_title);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemBlogBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemBlogBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, shapes the root's layout params; the item is attached to it only by
        // the addView below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.layout_item_blog_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemBlogBannerBinding bind(@NonNull View rootView) {
        return new LayoutItemBlogBannerBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
