/*
 * Gives typed access to the activity_animation layout. inflate builds the view tree, and bind
 * looks up the FrameLayout container and the ComposeView cv_main under the root, failing fast if
 * either is absent. The root is held twice, privately for getRoot and publicly as rootView.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app1.R;

public final class ActivityAnimationBinding implements ViewBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ComposeView cvMain;

    @NonNull
    private final ConstraintLayout rootView_;

    @NonNull
    public final ConstraintLayout rootView;

    private ActivityAnimationBinding(@NonNull ConstraintLayout rootView_, @NonNull FrameLayout container, @NonNull ComposeView cvMain, @NonNull ConstraintLayout rootView) {
        this.rootView_ = rootView_;
        this.container = container;
        this.cvMain = cvMain;
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView_;
    }

    @NonNull
    public static ActivityAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAnimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the layout params come from parent without adding
        // the view. The view is added explicitly only when attachToParent is true, in which case
        // parent must not be null.
        View root = inflater.inflate(R.layout.activity_animation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAnimationBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so the exception below names the first one
        // that is missing. For example, it names cv_main when container exists but cv_main does
        // not.
        int id = R.id.container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
        if (frameLayout != null) {
            id = R.id.cv_main;
            ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.cv_main);
            if (composeView != null) {
                // The root itself must be a ConstraintLayout, otherwise this cast throws
                // ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                return new ActivityAnimationBinding(constraintLayout, frameLayout, composeView, constraintLayout);
            }
        }
        String strConcat = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(strConcat);
    }
}
