/*
 * Binds activity_home's views for DataBinderMapperImpl. The constructor maps the root and four
 * id-tagged views into a five-slot array, hands them to the base class and marks the binding
 * dirty. The rebind that follows runs executeBindings, which only resets the dirty flag because
 * the layout has nothing to compute.
 */
package com.obvomex.app1.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.app1.R;
import com.obvomex.baselibrary.bottombar.AMSBottomBarView;
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;
import com.obvomex.baselibrary.viewFragment.AMSViewFragment;

/**
 * The binding DataBinderMapperImpl creates for activity_home. The layout declares no variables or expressions,
 * so binding only clears the dirty flag.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so these fill slots
     * 1 to 4, matching the casts in the private constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ams_bottom_bar, 1);
        sViewsWithIds.put(R.id.home_container, 2);
        sViewsWithIds.put(R.id.img_all_apps, 3);
        sViewsWithIds.put(R.id.img_chat_float, 4);
    }

    public ActivityHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AMSBottomBarView) bindings[1], (AMSViewFragment) bindings[2],
                (AMSFloatingView) bindings[3], (AMSFloatingView) bindings[4], (ConstraintLayout) bindings[0]);
        // Starts fully dirty. invalidateAll then sets the flag to 1 and requests the rebind whose
        // executeBindings clears it.
        this.mDirtyFlags = -1L;
        // Clears the tag the layout put on the root; setRootTag then attaches this binding to the
        // root view.
        this.rootMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
