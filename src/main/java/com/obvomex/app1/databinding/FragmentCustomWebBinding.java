/*
 * Binds the fragment_custom_web layout, whose root is a FrameLayout holding a title bar and an
 * AMSWebView. The root is exposed twice: through getRoot and through the public frameParent field.
 * The two child views are found by id in the private constructor that bind calls.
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
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.webview.AMSWebView;

/** View binding for fragment_custom_web.xml. */
public final class FragmentCustomWebBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final AMSWebView customWebview;
    @NonNull
    public final FrameLayout frameParent;

    private FragmentCustomWebBinding(@NonNull View root) {
        this.rootView_ = (FrameLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.customWebview = find(root, R.id.custom_webview);
        // frameParent is the same object as rootView_, not a child found by id. No lookup can fail
        // for it, and any change made through it also shows on getRoot().
        this.frameParent = (FrameLayout) root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentCustomWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the view. The optional addView below does the
        // attaching, so the return value stays the inflated root.
        View root = inflater.inflate(R.layout.fragment_custom_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomWebBinding bind(@NonNull View rootView) {
        return new FragmentCustomWebBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
