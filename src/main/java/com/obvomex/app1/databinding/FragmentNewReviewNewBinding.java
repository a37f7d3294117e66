/*
 * Inflates or wraps a fragment_new_review_new tree rooted in a LinearLayout and exposes its title
 * bar, ComposeView, no-internet image and progress bar, and republishes the root as newReviewRoot.
 * inflate builds the tree and optionally attaches it, and bind then runs the constructor, which
 * checks each child id through find.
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
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_new_review_new.xml. */
public final class FragmentNewReviewNewBinding implements ViewBinding {

    /**
     * Shares its instance with newReviewRoot. Both come from one cast of the bound view.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    /**
     * Written with its fully qualified name, but it is the same Compose ComposeView class as
     * elsewhere. The view at compose_view must be one.
     */
    @NonNull
    public final androidx.compose.ui.platform.ComposeView composeView;
    @NonNull
    public final ImageView ivNoInternet;
    /**
     * Not resolved by id. It equals getRoot() on every instance.
     */
    @NonNull
    public final LinearLayout newReviewRoot;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Lookups run in field order, and the first missing one decides the exception message.
     */
    private FragmentNewReviewNewBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.composeView = find(root, R.id.compose_view);
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        // Re-casts the root, so no NullPointerException from find can come from this field.
        this.newReviewRoot = (LinearLayout) root;
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentNewReviewNewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewReviewNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the new root because LayoutInflater attaches nothing here. Attaching is a
        // separate step.
        View root = inflater.inflate(R.layout.fragment_new_review_new, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewReviewNewBinding bind(@NonNull View rootView) {
        return new FragmentNewReviewNewBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        // findViewById returned null, so the id is neither the root's own id nor any descendant's.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
