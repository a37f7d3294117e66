/*
 * Inflates or binds fragment_additional_field and keeps a typed reference to each view the screen
 * uses. The constructor finds every view by id under the root and fails at once with a
 * NullPointerException that names the missing id. The included text-area layout gets its own
 * binding. Both inflate overloads end in bind, so every path runs the same lookups.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app1.R;
import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding for fragment_additional_field.xml. */
public final class FragmentAdditionalFieldBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final AMSButtonComposeView amsButton;
    @NonNull
    public final AMSTitleBar amsTitleBar;
    @NonNull
    public final ConstraintLayout clParent;
    @NonNull
    public final ImageView ivNoInternet;
    @NonNull
    public final LayoutCustomFieldTextareaBinding layoutCustomFieldTextArea;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ProgressBar progressBar;

    private FragmentAdditionalFieldBinding(@NonNull View root) {
        this.rootView_ = (ConstraintLayout) root;
        this.amsButton = find(root, R.id.ams_button);
        this.amsTitleBar = find(root, R.id.ams_title_bar);
        // clParent is the root view itself, so it and getRoot return the same object.
        this.clParent = (ConstraintLayout) root;
        this.ivNoInternet = find(root, R.id.iv_no_internet);
        // The include's id finds the included root, and LayoutCustomFieldTextareaBinding.bind then
        // looks up that layout's own views.
        this.layoutCustomFieldTextArea = LayoutCustomFieldTextareaBinding.bind(find(root, R.id.layout_custom_field_text_area));
        this.llContainer = find(root, R.id.ll_container);
        this.nestedScrollView = find(root, R.id.nested_scroll_view);
        this.progressBar = find(root, R.id.progress_bar);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentAdditionalFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdditionalFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent lets the root take its layout parameters from it, while
        // attaching is left to the flag. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_additional_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdditionalFieldBinding bind(@NonNull View rootView) {
        return new FragmentAdditionalFieldBinding(rootView);
    }

    private static <T extends View> T find(View root, int id) {
        // T is inferred at each call site, so a view of the wrong type fails with a
        // ClassCastException at the assignment in the constructor, not here.
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
