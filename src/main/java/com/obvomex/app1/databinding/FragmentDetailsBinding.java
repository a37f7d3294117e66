/*
 * Gives typed access to the fragment_details layout: an AMSCustomPageView and an ImageView beneath
 * a LinearLayout root. All creation goes through inflate or bind into the private constructor,
 * which performs the lookups once.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.custompages.AMSCustomPageView;

/** View binding for fragment_details.xml. */
public final class FragmentDetailsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSCustomPageView amsPageView;
    @NonNull
    public final ImageView ivTimeout;

    /**
     * Both children must exist in the inflated tree. The first absent one aborts construction with
     * a NullPointerException naming its resource, and no partial binding is returned.
     */
    private FragmentDetailsBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsPageView = find(root, R.id.ams_page_view);
        this.ivTimeout = find(root, R.id.iv_timeout);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent given here only sizes the root. The root is attached to that parent only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailsBinding bind(@NonNull View rootView) {
        return new FragmentDetailsBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
