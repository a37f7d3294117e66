/*
 * Binds the fragment_forgot_password layout: an AMSForgetPasswordComposeView and a ProgressBar
 * inside a LinearLayout root. The inflate overloads build the view tree and delegate to bind,
 * whose private constructor finds both views by id.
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
import com.obvomex.baselibrary.forgotPassword.AMSForgetPasswordComposeView;

/** View binding for fragment_forgot_password.xml. */
public final class FragmentForgotPasswordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSForgetPasswordComposeView amsForgotPassword;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Casting the root first means a root of the wrong type fails with ClassCastException before
     * any lookup. A missing child then fails with NullPointerException from find.
     */
    private FragmentForgotPasswordBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsForgotPassword = find(root, R.id.ams_forgot_password);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The compose variant in this package inflates fragment_forgot_password_compose with the
        // same ids and field types; only this resource differs.
        View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
        return new FragmentForgotPasswordBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
