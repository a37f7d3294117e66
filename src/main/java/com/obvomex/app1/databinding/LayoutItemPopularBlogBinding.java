/*
 * Holds the views of one popular blog item: a RelativeLayout root, also exposed as
 * rlPopularBlogParent, with an image, a date label and a description label. Instances come from
 * inflate or bind, and the constructor fills each field once; the fields are final, so a binding
 * never points at a different view later.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_item_popular_blog.xml. */
public final class LayoutItemPopularBlogBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final ImageView ivGridPost;
    @NonNull
    public final RelativeLayout rlPopularBlogParent;
    @NonNull
    public final TextView tvGridDate;
    @NonNull
    public final TextView tvGridPostDescription;

    private LayoutItemPopularBlogBinding(@NonNull View root) {
        this.rootView_ = (RelativeLayout) root;
        // find takes its type from the field it is assigned to, so if the view at this id is not
        // an ImageView, this assignment throws ClassCastException.
        this.ivGridPost = find(root, R.id.iv_grid_post);
        this.rlPopularBlogParent = (RelativeLayout) root;
        this.tvGridDate = find(root, R.id.tv_grid_date);
        this.tvGridPostDescription = find(root, R.id.tv_grid_post_description);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemPopularBlogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater creates no layout params from the root's XML, so the
        // container that later adds the view supplies its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemPopularBlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_popular_blog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemPopularBlogBinding bind(@NonNull View rootView) {
        return new LayoutItemPopularBlogBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
