/*
 * Holds the views of one post item that has both a grid form and a list form: a LinearLayout root
 * with two RelativeLayout containers, each with its own image, date and description views. Callers
 * build it through inflate or bind, and the constructor looks up all eight children through find,
 * so both forms are present in each instance.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for layout_item_post.xml. */
public final class LayoutItemPostBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final ImageView ivGridPost;
    @NonNull
    public final ImageView ivListPost;
    @NonNull
    public final RelativeLayout rlGrid;
    @NonNull
    public final RelativeLayout rlList;
    @NonNull
    public final TextView tvGridDate;
    @NonNull
    public final TextView tvGridPostDescription;
    @NonNull
    public final TextView tvListDate;
    @NonNull
    public final TextView tvListPostDescription;

    /**
     * Lookups run in field order and the first missing id throws, so no partly filled binding is
     * returned.
     */
    private LayoutItemPostBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.ivGridPost = find(root, R.id.iv_grid_post);
        this.ivListPost = find(root, R.id.iv_list_post);
        // Both containers and their children are searched from the root, not from rlGrid or
        // rlList, so the grid and list children are told apart by id alone.
        this.rlGrid = find(root, R.id.rl_grid);
        this.rlList = find(root, R.id.rl_list);
        this.tvGridDate = find(root, R.id.tv_grid_date);
        this.tvGridPostDescription = find(root, R.id.tv_grid_post_description);
        this.tvListDate = find(root, R.id.tv_list_date);
        this.tvListPostDescription = find(root, R.id.tv_list_post_description);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutItemPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides layout params here. attachToParent decides the explicit add
        // below, and bind runs on the root whether or not it was added.
        View root = inflater.inflate(R.layout.layout_item_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemPostBinding bind(@NonNull View rootView) {
        return new LayoutItemPostBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
