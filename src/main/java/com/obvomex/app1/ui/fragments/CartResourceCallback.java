/*
 * Dispatches cart observer values to CartFragment handlers by kind. Each kind expects one value
 * type: Boolean for kinds 0, 1 and 4, Integer for kind 5, Resource for kinds 3, 6 and any kind
 * above 14, and String for the heading and text setters. The handler's result is returned to the
 * caller.
 */
package com.obvomex.app1.ui.fragments;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class CartResourceCallback implements Function1
{
    public final int kind;
    public final CartFragment fragment;

    public CartResourceCallback(CartFragment cartFragment , int i)
    {
        this.kind = i;
        this.fragment = cartFragment;
    }

    @Override
    public final Object invoke(Object value)
    {
        // A value of the wrong type for the kind throws ClassCastException. Kinds above 14 all
        // load countries, so adding a new case there would change which kinds reach
        // onCountriesLoaded.
        switch (this.kind)
        {
            case 0:
                return CartFragment.onCartRefreshRequested(this.fragment , (Boolean)value);
            case 1:
                return CartFragment.updateRightButton(this.fragment , (Boolean)value);
            case 2:
                return CartFragment.setRedeemText(this.fragment , (String)value);
            case 3:
                return CartFragment.onRewardsPointsLoaded(this.fragment , (Resource)value);
            case 4:
                return CartFragment.resetAppliedDiscounts(this.fragment , (Boolean)value);
            case 5:
                return CartFragment.onCartCountChanged(this.fragment , (Integer)value);
            case 6:
                return CartFragment.onVerifyCartResult(this.fragment , (Resource)value);
            case 7:
                return CartFragment.setCouponText(this.fragment , (String)value);
            case 8:
                return CartFragment.setSubtotalHeadingText(this.fragment , (String)value);
            case 9:
                return CartFragment.setRewardsHeadingText(this.fragment , (String)value);
            case 10:
                return CartFragment.setCouponHeadingText(this.fragment , (String)value);
            case 11:
                return CartFragment.setCartTaxHeadText(this.fragment , (String)value);
            case 12:
                return CartFragment.setTotalHeadingText(this.fragment , (String)value);
            case 13:
                return CartFragment.setRewardsPointsText(this.fragment , (String)value);
            case 14:
                return CartFragment.setPriceHeadText(this.fragment , (String)value);
            default:
                return CartFragment.onCountriesLoaded(this.fragment , (Resource)value);
        }
    }
}
