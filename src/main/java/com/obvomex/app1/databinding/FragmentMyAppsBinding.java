/*
 * Inflates or wraps a fragment_my_apps tree rooted in a LinearLayout and exposes an AMSMyAppView,
 * a RelativeLayout and a plain View. Both inflate overloads finish in bind, and the constructor
 * fetches the three children by id, refusing any tree where one is absent.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.myapp.AMSMyAppView;

/** View binding for fragment_my_apps.xml. */
public final class FragmentMyAppsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSMyAppView amsMyApp;
    /**
     * Must be a RelativeLayout in the layout. The assignment from find fails with
     * ClassCastException for any other class.
     */
    @NonNull
    public final RelativeLayout rlProgressBar;
    /**
     * Typed as View, so any widget class at view_status is accepted. Only its presence is checked.
     */
    @NonNull
    public final View viewStatus;

    /**
     * The root cast comes first, then ams_my_app, rl_progress_bar and view_status in that order.
     */
    private FragmentMyAppsBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsMyApp = find(root, R.id.ams_my_app);
        this.rlProgressBar = find(root, R.id.rl_progress_bar);
        this.viewStatus = find(root, R.id.view_status);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentMyAppsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, which gives a detached root without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The new root is returned instead of the parent because attaching is kept out of
        // LayoutInflater.
        View root = inflater.inflate(R.layout.fragment_my_apps, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyAppsBinding bind(@NonNull View rootView) {
        return new FragmentMyAppsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        // A null from findViewById means the id is absent from root and every descendant.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
