/*
 * Binds fragment_product_category, exposing the LinearLayout root twice, as rootView_ and
 * categoryRoot, plus an AMSCategoryView, a ProgressBar and a RelativeLayout found by id. Instances
 * come only from bind, called directly or by inflate, and each lookup happens once in the
 * constructor.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.tagsCat.AMSCategoryView;

/** View binding for fragment_product_category.xml. */
public final class FragmentProductCategoryBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout categoryRoot;
    @NonNull
    public final AMSCategoryView custAllPagesView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlRootView;

    private FragmentProductCategoryBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        // categoryRoot repeats the root cast instead of calling find, so it is the same object
        // getRoot returns.
        this.categoryRoot = (LinearLayout) root;
        this.custAllPagesView = find(root, R.id.cust_all_pages_view);
        this.progressBar = find(root, R.id.progress_bar);
        // rlRootView is found by id like any child, not taken from the root; because the root is a
        // LinearLayout, the match must be a different view for the RelativeLayout cast to succeed.
        this.rlRootView = find(root, R.id.rl_root_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
        // addView appends root after parent's existing children, using the layout params produced
        // during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
        return new FragmentProductCategoryBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
