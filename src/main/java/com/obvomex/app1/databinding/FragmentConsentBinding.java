/*
 * Binds the fragment_consent layout, whose LinearLayout root holds one consent view looked up by
 * id. The inflate overloads create the tree and hand it to bind, which only constructs the
 * binding. The constructor is where the root is cast and the child is found.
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
import com.obvomex.baselibrary.consentview.AMSConsentView;

/** View binding for fragment_consent.xml. */
public final class FragmentConsentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSConsentView consentView;

    private FragmentConsentBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        // Throws NullPointerException naming consent_view when the tree lacks it, so consentView
        // is non-null in any constructed binding.
        this.consentView = find(root, R.id.consent_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root object on every call; it was fixed at construction.
        return rootView_;
    }

    @NonNull
    public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_consent, parent, false);
        // Reached only when attachToParent is true; parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConsentBinding bind(@NonNull View rootView) {
        return new FragmentConsentBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
