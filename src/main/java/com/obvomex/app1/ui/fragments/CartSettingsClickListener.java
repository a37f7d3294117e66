/*
 * Sends cart clicks that depend on settings data to CartFragment, together with the settings
 * captured when the listener was made. Kind 0 clears coupons, kind 1 cancels rewards, and any
 * other kind opens the apply-coupon flow.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

import com.obvomex.app1.network.models.settings.SettingsData;

public final class CartSettingsClickListener implements View.OnClickListener
{
    public final int kind;
    public final CartFragment fragment;
    public final SettingsData settings;

    /**
     * The kind argument comes last here, after the fragment and the settings.
     */
    public CartSettingsClickListener(CartFragment cartFragment , SettingsData settingsData, int id)
    {
        this.kind = id;
        this.fragment = cartFragment;
        this.settings = settingsData;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            case 0:
                CartFragment.onClearCouponsClicked(this.fragment , this.settings , view);
                return;
            case 1:
                CartFragment.onRewardsCancelClicked(this.fragment , this.settings , view);
                return;
            default:
                CartFragment.openApplyCoupon(this.fragment , this.settings , view);
                return;
        }
    }
}
