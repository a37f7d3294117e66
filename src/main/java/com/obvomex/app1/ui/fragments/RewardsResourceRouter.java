/*
 * Passes a Resource to RewardsFragment, to the effective-discount handler for mode 0 and to the
 * rewards-data handler for any other mode, and returns that handler's result; a non-Resource
 * argument fails the cast.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class RewardsResourceRouter implements Function1 {
    public final int mode;
    public final RewardsFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return RewardsFragment.onEffectiveDiscountChanged(this.fragment, (Resource) obj);
            default:
                return RewardsFragment.onRewardsDataLoaded(this.fragment, (Resource) obj);
        }
    }

    public RewardsResourceRouter(RewardsFragment rewardsFragment, int i) {
        this.mode = i;
        this.fragment = rewardsFragment;
    }
}
