package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.models.settings.SettingsData;

import kotlin.jvm.functions.Function1;

/**
 * Binds the cart settings captured at construction to a one-argument callback. Kind 0 passes a
 * String to updateRedeemRewards, and any other kind passes a Float to
 * onAppliedCouponsPriceChanged.
 */
public final class CartSettingsCallback implements Function1
{
    public final int kind;
    public final CartFragment fragment;
    public final SettingsData settings;

    public CartSettingsCallback(CartFragment cartFragment , SettingsData settingsData, int id)
    {
        this.kind = id;
        this.fragment = cartFragment;
        this.settings = settingsData;
    }

    @Override
    public final Object invoke(Object value)
    {
        // The settings value is the one captured when the callback was built, so later changes to
        // the settings object reach the handler only if that same instance changes.
        switch (this.kind)
        {
            case 0:
                return CartFragment.updateRedeemRewards(this.fragment , this.settings , (String)value);
            default:
                return CartFragment.onAppliedCouponsPriceChanged(this.fragment , this.settings , (Float)value);
        }
    }
}
