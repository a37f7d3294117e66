/*
 * Inflates or wraps a fragment_menu tree with a LinearLayout root and keeps typed references to
 * three menu views and a ProgressBar. Inflation is always detached first and optionally added to
 * the given parent, then bind builds the object. The constructor resolves all four children, so a
 * layout must contain every one of these ids, even if a caller only uses one menu.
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
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu;
import com.obvomex.baselibrary.sidemenu.AMSSideMenu;
import com.obvomex.baselibrary.sidemenu.AMSSideSubMenu;

/** View binding for fragment_menu.xml. */
public final class FragmentMenuBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSNewSliderMenu amsNewSideMenu;
    @NonNull
    public final AMSSideMenu amsSideMenu;
    @NonNull
    public final AMSSideSubMenu amsSideSubMenu;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Lookups run in field order: ams_new_side_menu, ams_side_menu, ams_side_sub_menu,
     * progress_bar. The first id that is absent is the one named in the exception.
     */
    private FragmentMenuBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        // The generic find infers AMSNewSliderMenu from this field, so a view of another class at
        // this id throws ClassCastException on assignment.
        this.amsNewSideMenu = find(root, R.id.ams_new_side_menu);
        this.amsSideMenu = find(root, R.id.ams_side_menu);
        this.amsSideSubMenu = find(root, R.id.ams_side_sub_menu);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the returned view as the new root, and the parent still shapes
        // its layout params.
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            // parent is used unchecked, so it must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuBinding bind(@NonNull View rootView) {
        return new FragmentMenuBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        // A missing id turns into a NullPointerException whose message carries the resource name
        // resolved through the root's Resources.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
