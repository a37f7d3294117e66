/*
 * Exposes the views of the fragment_default_error layout: the LinearLayout root under two names,
 * an inner LinearLayout, an ImageView and a SwipeRefreshLayout. inflate builds the view tree and
 * passes it to bind, which hands it to the private constructor where each id is resolved.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;

/** View binding for fragment_default_error.xml. */
public final class FragmentDefaultErrorBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final LinearLayout defaultRoot;
    @NonNull
    public final LinearLayout innerLayout;
    @NonNull
    public final ImageView ivEmptyDefault;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentDefaultErrorBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        // defaultRoot is the root itself, assigned by cast rather than by findViewById, so it
        // always equals getRoot(). A root of another type has already failed at the first cast
        // above with ClassCastException.
        this.defaultRoot = (LinearLayout) root;
        // The three children are looked up in turn. If inner_layout is missing, the constructor
        // throws before the later two are searched.
        this.innerLayout = find(root, R.id.inner_layout);
        this.ivEmptyDefault = find(root, R.id.iv_empty_default);
        this.swipeRefresh = find(root, R.id.swipe_refresh);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentDefaultErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDefaultErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_default_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDefaultErrorBinding bind(@NonNull View rootView) {
        return new FragmentDefaultErrorBinding(rootView);
    }

    /**
     * Failure here aborts construction, so no binding with a null child is ever handed out.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
