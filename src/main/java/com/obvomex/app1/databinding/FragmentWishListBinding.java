/*
 * Binds the wish-list layout: a LinearLayout root holding an AMSProductListComposeView, a plain
 * ComposeView, empty-wishlist and no-internet images, a progress bar and a title bar. All six
 * children are resolved through find in the constructor, so bind either returns a binding with
 * every field set or throws a NullPointerException naming the first missing id. No field aliases
 * the root; it is reached through getRoot() alone.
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
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.custompost.AMSProductListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_wish_list.xml. */
public final class FragmentWishListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSProductListComposeView amsProductListComposeView;
    /**
     * Declared by its full package name rather than an import; it is a separate view found by
     * cv_product_list, distinct from ams_product_list_compose_view above.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView cvProductList;
    @NonNull
    public final ImageView ivEmptyWishlist;
    @NonNull
    public final ImageView ivNoInternet;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AMSTitleBar titleBarPosts;

    private FragmentWishListBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsProductListComposeView = find(root, R.id.ams_product_list_compose_view);
        this.cvProductList = find(root, R.id.cv_product_list);
        this.ivEmptyWishlist = find(root, R.id.iv_empty_wishlist);
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        this.progressBar = find(root, R.id.progress_bar);
        this.titleBarPosts = find(root, R.id.title_bar_posts);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentWishListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWishListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root rather than parent because the inflater is told not to attach;
        // attachment follows via addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_wish_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWishListBinding bind(@NonNull View rootView) {
        return new FragmentWishListBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
