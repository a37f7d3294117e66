package com.obvomex.app1.ui.fragments;

/**
 * Deferred UI action. The target's type must match kind, because each branch casts it.
 */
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
                BottomSheetCommonFragment.dismissIfAdded((BottomSheetCommonFragment)this.target);
                return;
            case 1:
                ConsentFragment.runOpenHomeScreen((com.obvomex.app1.ui.fragments.ConsentFragment)this.target);
                return;
            case 2:
                ((com.obvomex.app1.ui.fragments.DefaultErrorFragment)this.target).openHomeScreenAction((com.obvomex.app1.ui.fragments.DefaultErrorFragment)this.target);
                return;
            // Any kind outside 0 to 2 expects an AmsComposeView target, and passing a fragment
            // here throws ClassCastException.
            default:
                HomeFragment.updateComposeView((com.obvomex.baselibrary.composeview.AmsComposeView)this.target);
                return;
        }
    }
}
