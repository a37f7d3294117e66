/*
 * Routes the getting-started screen's button clicks to GettingStartedFragment: kind 0 continues,
 * and any other kind skips.
 */
package com.obvomex.app1.ui.fragments;

import android.view.View;

public final class GettingStartedClickListener implements View.OnClickListener
{
    public final int kind;
    public final GettingStartedFragment fragment;

    public GettingStartedClickListener(GettingStartedFragment gettingStartedFragment , int i)
    {
        this.kind = i;
        this.fragment = gettingStartedFragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is passed through so the handler can use it.
        switch (this.kind)
        {
            case 0:
                GettingStartedFragment.onContinueClicked(this.fragment , view);
                return;
            default:
                GettingStartedFragment.onSkipClicked(this.fragment , view);
                return;
        }
    }
}
