/*
 * Holds typed references to the three children of the fragment_custom_page_list layout under a
 * LinearLayout root: an AMSPageListComposeView, a ComposeView and a ProgressBar. Both inflate
 * overloads lead to bind, and bind leads to the private constructor. The constructor resolves each
 * id and fails at once if one is missing.
 */
package com.obvomex.app1.databinding;

import androidx.compose.ui.platform.ComposeView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.custompages.AMSPageListComposeView;

/** View binding for fragment_custom_page_list.xml. */
public final class FragmentCustomPageListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSPageListComposeView amsPageListView;
    @NonNull
    public final ComposeView custAllPageView;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The cast throws ClassCastException if bind is handed a root that is not a LinearLayout. The
     * lookups then run in field order, so the first missing id is the one reported.
     */
    private FragmentCustomPageListBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsPageListView = find(root, R.id.ams_page_list_view);
        this.custAllPageView = find(root, R.id.cust_all_page_view);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentCustomPageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomPageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_custom_page_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomPageListBinding bind(@NonNull View rootView) {
        return new FragmentCustomPageListBinding(rootView);
    }

    /**
     * Searches root and its descendants. On a miss, the message names the id by its full resource
     * name in package:id/name form, for example ending in :id/progress_bar.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
