/*
 * Inflates or wraps a fragment_multi_site tree with a LinearLayout root and exposes its merge-app
 * view, placeholder image, progress bar and title bar. The root is also exposed as siteMain.
 * inflate creates the tree and optionally attaches it, and bind hands it to the constructor, which
 * resolves the children through find.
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
import com.obvomex.baselibrary.mergeapp.AMSMergeApp;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_multi_site.xml. */
public final class FragmentMultiSiteBinding implements ViewBinding {

    /**
     * Holds the same instance as siteMain. Both come from the one cast of the bound view.
     */
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSMergeApp amsMergeApp;
    @NonNull
    public final ImageView imgNoBlog;
    @NonNull
    public final ProgressBar progressBarMerge;
    /**
     * Not looked up by id. It is the root itself, so siteMain == getRoot() for every instance.
     */
    @NonNull
    public final LinearLayout siteMain;
    @NonNull
    public final AMSTitleBar titleBar;

    /**
     * Four children are fetched with find, in field order, and the first one missing stops
     * construction.
     */
    private FragmentMultiSiteBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsMergeApp = find(root, R.id.ams_merge_app);
        this.imgNoBlog = find(root, R.id.img_no_blog);
        this.progressBarMerge = find(root, R.id.progress_bar_merge);
        // Taken from the root rather than through find, so no id lookup can fail for this field.
        // Only the cast can fail.
        this.siteMain = (LinearLayout) root;
        this.titleBar = find(root, R.id.title_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentMultiSiteBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMultiSiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new root. Attaching, if requested, follows
        // on the next lines.
        View root = inflater.inflate(R.layout.fragment_multi_site, parent, false);
        if (attachToParent) {
            // Calling this with a null parent and attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMultiSiteBinding bind(@NonNull View rootView) {
        return new FragmentMultiSiteBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // The generic result is cast at the caller's assignment, so the ImageView and ProgressBar
        // fields also check the view class.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
