/*
 * Gives typed access to the activity_checkout layout. inflate creates the view tree from a
 * LayoutInflater and delegates to bind. bind needs the root to be a ConstraintLayout that holds a
 * FrameLayout with id fragmentContainerView, and otherwise throws.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app1.R;

/**
 * View binding for activity_checkout. clParent (id parent) and getRoot() are the same root ConstraintLayout.
 */
public final class ActivityCheckoutBinding implements ViewBinding {

    /**
     * Located by id under the root, so it is never null in a binding that was built.
     */
    @NonNull
    public final FrameLayout fragmentContainerView;

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private, so every instance is created by bind after its lookup has succeeded.
     */
    private ActivityCheckoutBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragmentContainerView, @NonNull ConstraintLayout clParent) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
        this.clParent = clParent;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards keeps the parent's layout params and
        // lets bind run the same way in both cases. With attachToParent true, a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCheckoutBinding bind(@NonNull View rootView) {
        // Only fragmentContainerView is looked up. If it is absent, the exception names its resource.
        int id = R.id.fragmentContainerView;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fragmentContainerView);
        if (frameLayout != null) {
            // A root of another type fails this cast with ClassCastException rather than the
            // missing-view error.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            return new ActivityCheckoutBinding(constraintLayout, frameLayout, constraintLayout);
        }
        String strConcat = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(strConcat);
    }
}
