/*
 * Inflates or wraps a fragment_login tree rooted in a LinearLayout and exposes its
 * AMSLoginComposeView and ProgressBar. Every path ends in bind, whose constructor casts the root
 * and looks up both children with find. A missing child aborts construction, so both fields are
 * always set on any returned instance.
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
import com.obvomex.baselibrary.login.AMSLoginComposeView;

/** View binding for fragment_login.xml. */
public final class FragmentLoginBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSLoginComposeView amsLoginView;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The login view is looked up before the progress bar, so when both ids are missing, the
     * exception names ams_login_view.
     */
    private FragmentLoginBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsLoginView = find(root, R.id.ams_login_view);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), which yields a detached root without
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the return value as the new root, because LayoutInflater
        // returns the parent instead when it attaches.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // It does not check that rootView came from fragment_login, only that it is a LinearLayout
        // holding both ids.
        return new FragmentLoginBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        // findViewById returns null for an id missing from root and its descendants, and that is
        // turned into a NullPointerException naming the id.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
