/*
 * Resolves the children of the fragment_product_list layout into typed fields: two ad containers,
 * the post list view, a progress bar and the title bar. Both inflate overloads build the view tree
 * and hand it to bind, which calls the private constructor, while bind alone wraps a tree inflated
 * elsewhere. The constructor looks up every child through find, so a layout missing any of these
 * ids fails when the binding is made, not when a field is first used.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_product_list.xml. */
public final class FragmentProductListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout adView;
    @NonNull
    public final LinearLayout adViewBottom;
    @NonNull
    public final AMSPostListComposeView postView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AMSTitleBar titleBarPosts;

    private FragmentProductListBinding(@NonNull View root) {
        // Throws ClassCastException when the tree's root is not a LinearLayout, before any child
        // is looked up.
        this.rootView_ = (LinearLayout) root;
        this.adView = find(root, R.id.ad_view);
        this.adViewBottom = find(root, R.id.ad_view_bottom);
        this.postView = find(root, R.id.post_view);
        this.progressBar = find(root, R.id.progress_bar);
        this.titleBarPosts = find(root, R.id.title_bar_posts);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductListBinding bind(@NonNull View rootView) {
        return new FragmentProductListBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
