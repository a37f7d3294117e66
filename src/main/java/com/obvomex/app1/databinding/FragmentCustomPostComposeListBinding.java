/*
 * Binds the fragment_custom_post_compose_list layout, giving typed access to its title bar and
 * post list view below a LinearLayout root. Construction happens only through inflate or bind. The
 * object keeps no state beyond its final view references, so one instance per inflated view tree
 * is enough.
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
import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_custom_post_compose_list.xml. */
public final class FragmentCustomPostComposeListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsPostTitleBar;
    @NonNull
    public final AMSPostListComposeView postView;

    private FragmentCustomPostComposeListBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsPostTitleBar = find(root, R.id.ams_post_title_bar);
        this.postView = find(root, R.id.post_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentCustomPostComposeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomPostComposeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards means the method returns a binding for
        // the new root in both cases. Calling it with attachToParent true and a null parent fails
        // with NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_custom_post_compose_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomPostComposeListBinding bind(@NonNull View rootView) {
        return new FragmentCustomPostComposeListBinding(rootView);
    }

    /**
     * The generic return type lets each field assignment infer its widget type without a cast at
     * the call site.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
