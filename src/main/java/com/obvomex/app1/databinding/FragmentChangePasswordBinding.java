/*
 * Binds the fragment_change_password layout: three password EditTexts, each with a
 * TextInputLayout, plus a save button, a title bar and a progress bar under a LinearLayout root.
 * The constructor resolves all nine children through find in one pass, and the first absent id
 * aborts binding with its resource name in the message. Every entry point, whether an inflate
 * overload or bind, reaches that constructor, so a returned binding has every field set.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_change_password.xml. */
public final class FragmentChangePasswordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final Button btnSave;
    /**
     * Each EditText has a matching til-prefixed TextInputLayout field bound from a separate id;
     * this class does not check that one contains the other.
     */
    @NonNull
    public final EditText etConfirmPassword;
    @NonNull
    public final EditText etNewPassword;
    @NonNull
    public final EditText etOldPassword;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextInputLayout tilConfirmPassword;
    @NonNull
    public final TextInputLayout tilNewPassword;
    @NonNull
    public final TextInputLayout tilOldPassword;

    private FragmentChangePasswordBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.btnSave = find(root, R.id.btn_save);
        this.etConfirmPassword = find(root, R.id.et_confirm_password);
        this.etNewPassword = find(root, R.id.et_new_password);
        this.etOldPassword = find(root, R.id.et_old_password);
        this.progressBar = find(root, R.id.progress_bar);
        this.tilConfirmPassword = find(root, R.id.til_confirm_password);
        this.tilNewPassword = find(root, R.id.til_new_password);
        this.tilOldPassword = find(root, R.id.til_old_password);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root, which bind needs in order
        // to cast it to LinearLayout; passing true would return parent instead.
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
        // Works on any tree already built from this layout; no inflation happens here.
        return new FragmentChangePasswordBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
