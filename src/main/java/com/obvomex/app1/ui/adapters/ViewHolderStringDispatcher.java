/*
 * Shared one-argument callback that routes a value to one of several adapter and view-holder
 * setters, chosen by key, with target cast to the type that setter expects. Key 0 takes a kotlin
 * Pair for the orders adapter, and key 5 targets a button view rather than a holder. The remaining
 * cases take Strings for coupon, blog and page holders, and any key outside 0 to 6 goes to the
 * recent-blogs title.
 */
package com.obvomex.app1.ui.adapters;

import com.obvomex.baselibrary.button.AMSButtonComposeView;

import kotlin.jvm.functions.Function1;

public final class ViewHolderStringDispatcher implements Function1 {
    public final int key;
    /**
     * Must match the class cast in the branch for key, or invoke throws ClassCastException.
     */
    public final Object target;

    public ViewHolderStringDispatcher(Object target, int key) {
        this.key = key;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (key) {
            case 0:
                return MyOrdersAdapter$onBindViewHolder$3$1$1.onPurchaseChecked((MyOrdersAdapter) this.target, (kotlin.Pair) obj);
            case 1:
                return AppliedCouponAdapter.setCouponText((AppliedCouponAdapter.CustomViewHolder) this.target, (String) obj);
            case 2:
                return BlogCategoriesAdapter.CustomViewHolder.setCategoryName((BlogCategoriesAdapter.CustomViewHolder) this.target, (String) obj);
            case 3:
                return com.obvomex.app1.ui.adapters.BlogCategoriesColumn1Adapter.CustomViewHolder.setCategoryName((com.obvomex.app1.ui.adapters.BlogCategoriesColumn1Adapter.CustomViewHolder) this.target, (String) obj);
            case 4:
                return HomePageListAdapter.CustomViewHolder.setPageName((HomePageListAdapter.CustomViewHolder) this.target, (String) obj);
            case 5:
                return MyOrdersAdapter.setPayButtonText((AMSButtonComposeView) this.target, (String) obj);
            case 6:
                return PopularBlogsAdapter.CustomViewHolder.bindDescription((PopularBlogsAdapter.CustomViewHolder) this.target, (String) obj);
            default:
                return com.obvomex.app1.ui.adapters.RecentBlogsAdapter.CustomViewHolder.bindTitle((com.obvomex.app1.ui.adapters.RecentBlogsAdapter.CustomViewHolder) this.target, (String) obj);
        }
    }
}
