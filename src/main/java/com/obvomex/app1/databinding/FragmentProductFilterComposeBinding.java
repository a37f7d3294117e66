/*
 * Binds fragment_product_filter_compose, a LinearLayout root with an AMSTitleBar and an
 * AMSFilterComposeView found by id. Callers obtain it through bind or either inflate overload. The
 * private constructor resolves both children once, and the fields never change afterwards.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.posts.AMSFilterComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_product_filter_compose.xml. */
public final class FragmentProductFilterComposeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final AMSFilterComposeView filterComposeView;

    private FragmentProductFilterComposeBinding(@NonNull View root) {
        // The root must be a LinearLayout; any other root type fails this cast before the children
        // are searched.
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.filterComposeView = find(root, R.id.filter_compose_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentProductFilterComposeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductFilterComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the returned view, since the inflater would
        // return parent instead when attaching.
        View root = inflater.inflate(R.layout.fragment_product_filter_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductFilterComposeBinding bind(@NonNull View rootView) {
        // bind also serves views inflated by other means, such as a fragment's existing root.
        return new FragmentProductFilterComposeBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
