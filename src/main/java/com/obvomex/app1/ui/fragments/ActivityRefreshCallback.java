/*
 * Forwards swipe-to-refresh, activity-result and task-success callbacks to fragment code, choosing
 * the destination by classId. Each callback casts the untyped target to the fragment type that the
 * id implies and calls that fragment's handler. The id given at construction must therefore match
 * the object passed in, or the cast throws ClassCastException.
 */
package com.obvomex.app1.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ActivityRefreshCallback implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback, OnSuccessListener {
    public final int classId;
    public final Object target;

    public ActivityRefreshCallback(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result must be an ActivityResult, or this cast throws before any branch runs.
        ActivityResult activityResult = (ActivityResult) obj;
        switch (this.classId) {
            case 2:
                CustomWebFragment.onFilePickerResult((CustomWebFragment) this.target, activityResult);
                break;
            // Every id other than 2, including ids 0 and 1 that onRefresh uses, lands here and
            // treats target as a SplashFragment.
            default:
                ((SplashFragment) this.target).handleUpdateResult(activityResult);
                break;
        }
    }

    @Override
    public void onRefresh() {
        switch (this.classId) {
            case 0:
                CustomBlogListFragment.onSwipeRefresh((CustomBlogListFragment) this.target);
                break;
            case 1:
                CustomSearchFragment.onSwipeRefreshed((CustomSearchFragment) this.target);
                break;
            // Placing default before case 3 does not change matching: id 2, ids above 6 and
            // negative ids all reach this branch.
            default:
                ProductDetailsFragment.refreshProductDetails((ProductDetailsFragment) this.target);
                break;
            case 3:
                DefaultErrorFragment.refreshOnViewCreated((DefaultErrorFragment) this.target);
                break;
            case 4:
                HomeFragment.onViewCreatedRefresh((HomeFragment) this.target);
                break;
            case 5:
                MyOrdersFragment.refreshOrdersList((MyOrdersFragment) this.target);
                break;
            case 6:
                PostBlogListFragment.onSwipeRefreshed((PostBlogListFragment) this.target);
                break;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Ignores classId. Target must be a Function1 whenever this fires.
        ((kotlin.jvm.functions.Function1) this.target).invoke(obj);
    }
}
