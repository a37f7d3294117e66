/*
 * Binds the fragment_edit_profile form under a LinearLayout root: a title bar, a Button, three
 * EditText fields, a ProgressBar and two TextInputLayouts. Callers create it with inflate or bind.
 * The private constructor resolves all eight ids in declaration order and stores them in final
 * fields, so the binding keeps no other state.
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

/** View binding for fragment_edit_profile.xml. */
public final class FragmentEditProfileBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etFirstName;
    @NonNull
    public final EditText etLastName;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextInputLayout tilFirstName;
    @NonNull
    public final TextInputLayout tilLastName;

    private FragmentEditProfileBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.btnSave = find(root, R.id.btn_save);
        this.etEmail = find(root, R.id.et_email);
        // Each EditText and its TextInputLayout are separate fields found by their own ids. Code
        // can therefore set text on etFirstName and an error on tilFirstName independently.
        this.etFirstName = find(root, R.id.et_first_name);
        this.etLastName = find(root, R.id.et_last_name);
        this.progressBar = find(root, R.id.progress_bar);
        this.tilFirstName = find(root, R.id.til_first_name);
        this.tilLastName = find(root, R.id.til_last_name);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach here; the explicit addView keeps the returned object bound to
        // the new root. A true attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditProfileBinding bind(@NonNull View rootView) {
        return new FragmentEditProfileBinding(rootView);
    }

    /**
     * Lookup is limited to root's subtree, so views with the same id elsewhere in the window are
     * not picked up.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
