/*
 * Maps the fragment_custom_search layout onto nine typed fields: two LinearLayouts, a title bar,
 * three ImageViews, a ProgressBar, a RecyclerView and a SwipeRefreshLayout. The constructor is
 * reached only through bind, which the inflate overloads call after creating the view tree. Each
 * id is resolved once and kept in a final field, so callers read views without further lookups.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_custom_search.xml. */
public final class FragmentCustomSearchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout adView;
    @NonNull
    public final LinearLayout adViewBottom;
    @NonNull
    public final AMSTitleBar amsPostTitleBar;
    @NonNull
    public final ImageView ivGrid;
    @NonNull
    public final ImageView ivList;
    @NonNull
    public final ImageView ivNoBlog;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rvPosts;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * findViewById searches the whole subtree, so a child such as rvPosts is found however deeply
     * it is nested in the layout.
     */
    private FragmentCustomSearchBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.adView = find(root, R.id.ad_view);
        this.adViewBottom = find(root, R.id.ad_view_bottom);
        this.amsPostTitleBar = find(root, R.id.ams_post_title_bar);
        this.ivGrid = find(root, R.id.iv_grid);
        this.ivList = find(root, R.id.iv_list);
        this.ivNoBlog = find(root, R.id.iv_no_blog);
        this.progressBar = find(root, R.id.progress_bar);
        this.rvPosts = find(root, R.id.rv_posts);
        this.swipeRefresh = find(root, R.id.swipe_refresh);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentCustomSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The one-argument inflate passes a null parent, so the root then gets no parent layout
        // params until something adds it to a container.
        View root = inflater.inflate(R.layout.fragment_custom_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomSearchBinding bind(@NonNull View rootView) {
        return new FragmentCustomSearchBinding(rootView);
    }

    /**
     * Throws NullPointerException naming the resource. A layout edit that drops or renames any of
     * these nine ids therefore fails at bind time rather than on first use of the field.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
