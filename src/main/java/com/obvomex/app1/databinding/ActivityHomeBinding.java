/*
 * Declares the data-binding class for activity_home, exposing the bottom bar, the fragment host
 * view, two floating icon views and the root ConstraintLayout rootMain. Instances are built
 * through ViewDataBinding: inflate calls inflateInternal with the activity_home layout, bind calls
 * the base bind with it, and each result is cast to this type. The overloads without a component
 * fall back to DataBindingUtil's default component, while those taking one explicitly are
 * deprecated.
 */
package com.obvomex.app1.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvomex.app1.R;
import com.obvomex.baselibrary.bottombar.AMSBottomBarView;
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;
import com.obvomex.baselibrary.viewFragment.AMSViewFragment;

public abstract class ActivityHomeBinding extends ViewDataBinding {

    @NonNull
    public final AMSBottomBarView amsBottomBar;

    @NonNull
    public final AMSViewFragment homeContainer;

    @NonNull
    public final AMSFloatingView imgAllApps;

    @NonNull
    public final AMSFloatingView imgChatFloat;

    @NonNull
    public final ConstraintLayout rootMain;

    /**
     * Stores the views that a subclass found, after the base constructor has received the
     * component, the root and the local field count.
     */
    public ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, AMSBottomBarView amsBottomBar, AMSViewFragment homeContainer, AMSFloatingView imgAllApps, AMSFloatingView imgChatFloat, ConstraintLayout rootMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amsBottomBar = amsBottomBar;
        this.homeContainer = homeContainer;
        this.imgAllApps = imgAllApps;
        this.imgChatFloat = imgChatFloat;
        this.rootMain = rootMain;
    }

    @Deprecated
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for activity_home is of this type.
        return (ActivityHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Never attaches, since no parent is given.
        return (ActivityHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, null, false, component);
    }

    /**
     * For a view that is already inflated; it uses the default component so callers need not pass
     * one.
     */
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityHomeBinding) bind(component, view, R.layout.activity_home);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
}
