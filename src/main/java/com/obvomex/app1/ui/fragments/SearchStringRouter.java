/*
 * Passes each received string to the search fragment's onSearchFinished and returns Unit.
 */
package com.obvomex.app1.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchStringRouter implements Function1 {
    public final int mode;
    public final SearchFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        // All modes behave the same, so the mode only tells instances apart; a null argument is
        // passed through, since casting null to String succeeds.
        switch (this.mode) {
            case 0:
                this.fragment.onSearchFinished((String) obj); return Unit.INSTANCE;
            case 1:
                this.fragment.onSearchFinished((String) obj); return Unit.INSTANCE;
            case 2:
                this.fragment.onSearchFinished((String) obj); return Unit.INSTANCE;
            default:
                this.fragment.onSearchFinished((String) obj); return Unit.INSTANCE;
        }
    }

    public SearchStringRouter(SearchFragment searchFragment, int i) {
        this.mode = i;
        this.fragment = searchFragment;
    }
}
