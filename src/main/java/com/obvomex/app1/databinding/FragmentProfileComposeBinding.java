/*
 * Wraps the fragment_profile_compose layout: the title bar, a ComposeView, a progress bar and a
 * version label are looked up once, and profilePage exposes the root itself. inflate builds the
 * tree and passes it to bind, which constructs the binding; bind can also wrap a tree inflated
 * elsewhere. A missing child id makes construction throw, so any binding that exists holds all
 * four lookups.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_profile_compose.xml. */
public final class FragmentProfileComposeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final LinearLayout profilePage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvVersionName;

    private FragmentProfileComposeBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.composeView = find(root, R.id.compose_view);
        // Not a lookup: profilePage is the same LinearLayout object as rootView_, so it cannot
        // fail separately from the cast above.
        this.profilePage = (LinearLayout) root;
        this.progressBar = find(root, R.id.progress_bar);
        this.tvVersionName = find(root, R.id.tv_version_name);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentProfileComposeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater creates no layout params for the root, so its layout_
        // attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_profile_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileComposeBinding bind(@NonNull View rootView) {
        return new FragmentProfileComposeBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
