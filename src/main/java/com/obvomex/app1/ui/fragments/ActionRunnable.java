/*
 * Runs one of four deferred UI actions on a target chosen by kind, so a single Runnable type can
 * be posted for a bottom sheet, the consent and error screens, and a compose view. The caller must
 * pass a target whose class matches the kind, or the cast throws ClassCastException.
 */
package com.obvomex.app1.ui.fragments;

public final class ActionRunnable implements Runnable
{
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target , int id)
    {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
                BottomSheetCommonFragment sheet = (BottomSheetCommonFragment)this.target;
                // The attached check avoids dismissing a sheet that has already left its host;
                // dismissAllowingStateLoss still works after the host has saved its state.
                if (sheet.isAdded() && !sheet.isDetached()) sheet.dismissAllowingStateLoss();
                return;
            case 1:
                ConsentFragment consent = (com.obvomex.app1.ui.fragments.ConsentFragment)this.target;
                // Guarded by isAdded because requireActivity throws when the fragment has no
                // activity.
                if (consent.isAdded()) com.obvomex.app1.utililty.ViewUtils.INSTANCE.startNewAndFinishCurrentActivity(consent.requireActivity(), com.obvomex.app1.ui.activities.HomeActivity.class);
                return;
            case 2:
                ((com.obvomex.app1.ui.fragments.DefaultErrorFragment)this.target).openHomeScreenAction((com.obvomex.app1.ui.fragments.DefaultErrorFragment)this.target);
                return;
            // Any kind above 2 sets the view's minimum height to 40% of its width, truncated: a
            // width of 1080 gives 432.
            default:
                com.obvomex.baselibrary.composeview.AmsComposeView composeView = (com.obvomex.baselibrary.composeview.AmsComposeView)this.target;
                composeView.setMinimumHeight((int) (composeView.getWidth() * 0.4));
                return;
        }
    }
}
