/*
 * Routes clicks on the cart screen's rewards controls to CartFragment: kind 0 shows the redeem
 * input, kind 1 redeems, and any other kind opens rewards.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class CartClickListener implements View.OnClickListener
{
    public final int kind;
    public final CartFragment fragment;

    public CartClickListener(CartFragment cartFragment , int i)
    {
        this.kind = i;
        this.fragment = cartFragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Both the clicked view and the fragment captured at construction are passed to the static
        // handler.
        switch (this.kind)
        {
            case 0:
                CartFragment.showRedeemRewardsInput(this.fragment , view);
                return;
            case 1:
                CartFragment.onRedeemRewardsClicked(this.fragment , view);
                return;
            default:
                CartFragment.onRewardsClicked(this.fragment , view);
                return;
        }
    }
}
