package com.obvomex.app1.ui.fragments;

import kotlin.jvm.functions.Function0;

/**
 * A Function0 that routes to one of several no-argument handlers. The id is fixed at construction
 * and picks the handler.
 */
public final class DetailsProfileFunction0 implements Function0 {
    public final int id;
    public final Function0 callback;

    public DetailsProfileFunction0(Function0 callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return DetailsFragment.invokeOnDismiss(this.callback);
            case 1:
                return DetailsFragment.invokeOnFailure(this.callback);
            case 2:
                return DetailsFragment.invokeOnSkip(this.callback);
            case 3:
                return DetailsFragment.invokeOnClose(this.callback);
            case 4:
                return DetailsFragment.invokeOnComplete(this.callback);
            case 5:
                return ProfileFragmentCompose.invokeOnConfirm(this.callback);
            case 6:
                return ProfileFragmentCompose.invokeOnCancel(this.callback);
            // Any id outside 0 to 6, including negative ids, lands here. A wrong id silently runs
            // this handler instead of failing.
            default:
                return ProfileFragmentCompose.invokeOnDismiss(this.callback);
        }
    }
}
