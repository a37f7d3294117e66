/*
 * Holds the views of one recent blog item: a LinearLayout root containing a CardView, an image,
 * and date and title labels. Unlike several sibling bindings, the root has no alias field.
 * cvParent is found by id, so it is a descendant of the root, not the root itself. inflate and
 * bind both end in the constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_item_recent_blogs.xml. */
public final class LayoutItemRecentBlogsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final CardView cvParent;
    @NonNull
    public final ImageView ivRecentBlog;
    @NonNull
    public final TextView tvRecentBlogDate;
    @NonNull
    public final TextView tvRecentBlogTitle;

    /**
     * A root that is not a LinearLayout fails at the cast. A missing cv_parent, iv_recent_blog,
     * tv_recent_blog_date or tv_recent_blog_title fails in find, checked in that order.
     */
    private LayoutItemRecentBlogsBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.cvParent = find(root, R.id.cv_parent);
        this.ivRecentBlog = find(root, R.id.iv_recent_blog);
        this.tvRecentBlogDate = find(root, R.id.tv_recent_blog_date);
        this.tvRecentBlogTitle = find(root, R.id.tv_recent_blog_title);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemRecentBlogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemRecentBlogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.layout_item_recent_blogs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemRecentBlogsBinding bind(@NonNull View rootView) {
        return new LayoutItemRecentBlogsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
