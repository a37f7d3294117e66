/*
 * Declares the data-binding class for activity_auth, exposing its root ConstraintLayout clParent,
 * the FrameLayout container and a floating icon view. Every static factory ends in
 * ViewDataBinding's inflateInternal or bind with the activity_auth layout. The overloads without a
 * component use DataBindingUtil's default component, while those that take one explicitly are
 * deprecated.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvomex.app1.R;
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;

public abstract class ActivityAuthBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clParent;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AMSFloatingView imgAllApps;

    /**
     * Receives views already located by a subclass and passes the first three arguments on to
     * ViewDataBinding.
     */
    public ActivityAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clParent, FrameLayout container, AMSFloatingView imgAllApps) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clParent = clParent;
        this.container = container;
        this.imgAllApps = imgAllApps;
    }

    @Deprecated
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot keep their usual LayoutInflater meaning. The result is cast, so
        // the binding produced for activity_auth must be of this type.
        return (ActivityAuthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_auth, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityAuthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_auth, null, false, component);
    }

    public static ActivityAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAuthBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view instead of inflating one; the view is expected to be the root of
        // an activity_auth layout.
        return (ActivityAuthBinding) bind(component, view, R.layout.activity_auth);
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
}
