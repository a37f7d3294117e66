/*
 * Binds the shipping-method layout, a LinearLayout root holding a title bar, a no-internet image
 * and a ComposeView, to typed final fields. inflate builds the view tree and hands it to bind.
 * bind only constructs the binding, and the constructor looks up the three children, failing fast
 * through find when one is absent.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_shipping_method.xml. */
public final class FragmentShippingMethodBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ImageView ivNoInternet;
    @NonNull
    public final ComposeView shippingMethodsComposeView;
    @NonNull
    public final LinearLayout shippingMethodRoot;

    private FragmentShippingMethodBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        this.shippingMethodsComposeView = find(root, R.id.shipping_methods_compose_view);
        // shippingMethodRoot aliases the root itself, so it and getRoot() return the same
        // LinearLayout.
        this.shippingMethodRoot = (LinearLayout) root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShippingMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shipping_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShippingMethodBinding bind(@NonNull View rootView) {
        return new FragmentShippingMethodBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // findViewById searches root and all its descendants and yields null when nothing matches;
        // the message then carries the resource name for id, in package:type/entry form, so the
        // missing view can be traced to the layout.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
