/*
 * Inflates or wraps a fragment_new_review form tree, with a LinearLayout root, and exposes its
 * title bar, submit button, three EditTexts, a RatingBar and two TextInputLayouts. Every
 * construction path runs through bind, and the constructor resolves each child with find, so a
 * binding is only returned when the whole form is present.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_new_review.xml. */
public final class FragmentNewReviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final AMSButtonComposeView btnSubmit;
    /**
     * Typed as EditText, so any EditText subclass at et_email is accepted, including the edit
     * widget that TextInputLayout commonly wraps.
     */
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etReview;
    @NonNull
    public final RatingBar rbReview;
    /**
     * A separate lookup from etEmail. The binding holds both the container and the field, without
     * tying them together.
     */
    @NonNull
    public final TextInputLayout tilEmail;
    @NonNull
    public final TextInputLayout tilName;

    /**
     * Eight lookups run in field order after the root cast, and the first missing id aborts
     * construction.
     */
    private FragmentNewReviewBinding(@NonNull View root) {
        this.rootView_ = (LinearLayout) root;
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        this.btnSubmit = find(root, R.id.btn_submit);
        this.etEmail = find(root, R.id.et_email);
        this.etName = find(root, R.id.et_name);
        this.etReview = find(root, R.id.et_review);
        // The view at rb_review must be a RatingBar, or this assignment throws ClassCastException.
        this.rbReview = find(root, R.id.rb_review);
        this.tilEmail = find(root, R.id.til_email);
        this.tilName = find(root, R.id.til_name);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentNewReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the form root starts detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes the return value the form root, which bind needs,
        // instead of the parent.
        View root = inflater.inflate(R.layout.fragment_new_review, parent, false);
        if (attachToParent) {
            // parent must be non-null here. No null check guards this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewReviewBinding bind(@NonNull View rootView) {
        return new FragmentNewReviewBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        // Missing ids surface as NullPointerException with the resource name rather than a later
        // null field.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
