/*
 * Drives the profile screen's actions: the mode fixed at construction picks which
 * ProfileFragmentCompose handler runs, and that handler's result is returned to the caller.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class ProfileComposeInvoker implements Function0 {
    public final int mode;
    public final ProfileFragmentCompose compose;

    @Override
    public final Object invoke() {
        // Mapping: 0 edit profile, 1 orders, 2 addresses, 3 wishlist, 4 settings, 5 rewards, 6
        // change password, 7 logout; 8 and any other value, negatives included, reach delete
        // account, so a new action needs its own case above default.
        switch (this.mode) {
            case 0:
                return ProfileFragmentCompose.onEditProfileClick((ProfileFragmentCompose) this.compose);
            case 1:
                ProfileFragmentCompose profileFragmentCompose = (ProfileFragmentCompose) this.compose;
                return ProfileFragmentCompose.onMyOrdersClick(profileFragmentCompose);
            case 2:
                return ProfileFragmentCompose.onMyAddressesClick((ProfileFragmentCompose) this.compose);
            case 3:
                return ProfileFragmentCompose.onWishlistClick((ProfileFragmentCompose) this.compose);
            case 4:
                return ProfileFragmentCompose.onSettingsClick((ProfileFragmentCompose) this.compose);
            case 5:
                return ProfileFragmentCompose.onRewardsClick((ProfileFragmentCompose) this.compose);
            case 6:
                return ProfileFragmentCompose.onChangePasswordClick((ProfileFragmentCompose) this.compose);
            case 7:
                return ProfileFragmentCompose.onLogoutClick((ProfileFragmentCompose) this.compose);
            default:
                return ProfileFragmentCompose.onDeleteAccountClick((ProfileFragmentCompose) this.compose);
        }
    }

    public ProfileComposeInvoker(ProfileFragmentCompose profileFragmentCompose, int i) {
        this.mode = i;
        this.compose = profileFragmentCompose;
    }
}
