/*
 * Observer callback for a wish list fragment that forwards each value to a static handler by
 * classId and returns that handler's result. Id 3 carries a Boolean and id 4 a PairResult, and all
 * other ids carry a Resource.
 */
package com.obvomex.app1.ui.fragments;

import common.PairResult;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class WishListResourceHandler implements Function1 {
    public final int classId;
    public final WishListFragment fragment;

    public WishListResourceHandler(WishListFragment wishListFragment, int i) {
        this.classId = i;
        this.fragment = wishListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return WishListFragment.handleRemovedFromWishlist(this.fragment, (Resource) obj);
            case 1:
                return WishListFragment.handleWishListLoaded(this.fragment, (Resource) obj);
            case 2:
                return WishListFragment.handleUserProfileResult(this.fragment, (Resource) obj);
            case 3:
                // The Boolean is passed boxed, so a null value reaches the handler rather than
                // failing here.
                return WishListFragment.handleLogoutChanged(this.fragment, (Boolean) obj);
            case 4:
                return WishListFragment.handleRefreshEvent(this.fragment, (PairResult) obj);
            case 5:
                return WishListFragment.handleProductDetailsResult(this.fragment, (Resource) obj);
            // Ids 6 and up and negative ids end here as purchase results.
            default:
                return WishListFragment.handlePurchaseResult(this.fragment, (Resource) obj);
        }
    }
}
