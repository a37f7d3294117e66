/*
 * Delivers one value to RewardsComposeFragment; the mode chooses which handler gets it and how the
 * argument is cast, and the handler's result is returned.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class RewardsComposeRouter implements Function1 {
    public final int mode;
    public final RewardsComposeFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        RewardsComposeFragment rewardsComposeFragment = this.fragment;
        // Modes 2 and 3 expect a Resource for rewards and discount data; every other mode expects
        // a String: 0 failure toast, 1 title, 4 rewards error, 5 user details, 6 discount error,
        // and 7 or any other value the discount toast. A wrong argument type throws
        // ClassCastException.
        switch (i) {
            case 0:
                return RewardsComposeFragment.onFailureToastTranslated(rewardsComposeFragment, (String) obj);
            case 1:
                return RewardsComposeFragment.onTitleTranslated(rewardsComposeFragment, (String) obj);
            case 2:
                return RewardsComposeFragment.handleRewardsResource(rewardsComposeFragment, (Resource) obj);
            case 3:
                return RewardsComposeFragment.handleDiscountResource(rewardsComposeFragment, (Resource) obj);
            case 4:
                return RewardsComposeFragment.onRewardsErrorTranslated(rewardsComposeFragment, (String) obj);
            case 5:
                return RewardsComposeFragment.onUserDetailsTranslated(rewardsComposeFragment, (String) obj);
            case 6:
                return RewardsComposeFragment.onDiscountErrorTranslated(rewardsComposeFragment, (String) obj);
            default:
                return RewardsComposeFragment.onDiscountToastTranslated(rewardsComposeFragment, (String) obj);
        }
    }

    public RewardsComposeRouter(RewardsComposeFragment rewardsComposeFragment, int i) {
        this.mode = i;
        this.fragment = rewardsComposeFragment;
    }
}
