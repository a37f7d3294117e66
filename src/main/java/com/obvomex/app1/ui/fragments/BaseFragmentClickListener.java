/*
 * Routes a view click to one of eleven fragment click handlers, chosen by the type code given at
 * construction. The fragment is stored as a BaseFragment and cast to the concrete class that
 * matches the code, so code and fragment must be created together. A mismatched pair throws
 * ClassCastException on the first click. Nothing is returned to the view.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.base.BaseFragment;

public final class BaseFragmentClickListener implements View.OnClickListener {
    // Selects which fragment callback onClick() dispatches to.
    public final int type;
    /**
     * Passed as the first argument to each static handler, followed by the clicked view.
     */
    public final BaseFragment fragment;

    public BaseFragmentClickListener(BaseFragment baseFragment, int i) {
        this.type = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                BillingDetailsFragment.onViewClick((BillingDetailsFragment) this.fragment, view);
                return;
            case 1:
                ChangePasswordFragment.onViewClick((ChangePasswordFragment) this.fragment, view);
                return;
            case 2:
                DefaultErrorFragment.onViewClick((DefaultErrorFragment) this.fragment, view);
                return;
            case 3:
                EditProfileFragment.onViewClick((EditProfileFragment) this.fragment, view);
                return;
            case 4:
                GalleryFragment.onViewClick((GalleryFragment) this.fragment, view);
                return;
            case 5:
                NewReviewFragment.onViewClick((NewReviewFragment) this.fragment, view);
                return;
            case 6:
                PageListFragment.onViewClick((PageListFragment) this.fragment, view);
                return;
            case 7:
                ProductCategoryFragment.onViewClick((ProductCategoryFragment) this.fragment, view);
                return;
            case 8:
                ProductFilterFragment.onViewClick((ProductFilterFragment) this.fragment, view);
                return;
            case 9:
                ReviewsFragment.onViewClick((ReviewsFragment) this.fragment, view);
                return;
            // Codes 10 and above, and negative codes, all reach the rewards handler.
            default:
                RewardsFragment.onViewClick((RewardsFragment) this.fragment, view);
                return;
        }
    }

}
