/*
 * Wraps the fragment_edit_profile_compose layout. It exposes a title bar, a ComposeView, an
 * ImageView, a ProgressBar and a RelativeLayout, plus the LinearLayout root under a second name.
 * bind and both inflate overloads end in the private constructor, which finds each child once and
 * fails fast if any id is absent.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_edit_profile_compose.xml. */
public final class FragmentEditProfileComposeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final LinearLayout editProfileRoot;
    @NonNull
    public final ImageView imgNoInternet;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlNoInternet;

    private FragmentEditProfileComposeBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        // The binding sets no content on composeView; it only holds the reference.
        this.composeView = find(root, R.id.compose_view);
        // editProfileRoot is assigned from the cast root, not found by id, so it is the very
        // object getRoot() returns. It is set between lookups but cannot itself fail.
        this.editProfileRoot = (LinearLayout) root;
        this.imgNoInternet = find(root, R.id.img_no_internet);
        this.progressBar = find(root, R.id.progress_bar);
        this.rlNoInternet = find(root, R.id.rl_no_internet);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentEditProfileComposeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditProfileComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the returned root has no parent and can be added to a
        // container later.
        View root = inflater.inflate(R.layout.fragment_edit_profile_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditProfileComposeBinding bind(@NonNull View rootView) {
        return new FragmentEditProfileComposeBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
