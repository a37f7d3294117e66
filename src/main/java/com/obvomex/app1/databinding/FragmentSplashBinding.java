/*
 * Wraps the splash layout, whose FrameLayout root is its only bound view. With no child fields and
 * no find helper, bind never looks up a child and cannot fail on a missing id; it fails only
 * through the cast if the root is not a FrameLayout.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for fragment_splash.xml. */
public final class FragmentSplashBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView_;

    private FragmentSplashBinding(@NonNull View root) {
        this.rootView_ = (FrameLayout) root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching happens through addView when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        return new FragmentSplashBinding(rootView);
    }
}
