/*
 * Feeds one observed value into ReviewsFragment; the mode decides the expected type and the
 * handler, and the handler's result is returned.
 */
package com.obvomex.app1.ui.fragments;

import androidx.paging.CombinedLoadStates;

import com.obvomex.app1.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ReviewsStateCallback implements Function1 {
    public final int mode;
    public final ReviewsFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            // Mode 0 takes a Resource for the rating views, 1 takes paging CombinedLoadStates, and
            // any other mode takes a Long for a submitted review; a value of the wrong type throws
            // ClassCastException.
            case 0:
                return ReviewsFragment.updateRatingViews(this.fragment, (Resource) obj);
            case 1:
                return ReviewsFragment.onLoadStateChanged(this.fragment, (CombinedLoadStates) obj);
            default:
                return ReviewsFragment.onReviewSubmitted(this.fragment, (Long) obj);
        }
    }

    public ReviewsStateCallback(ReviewsFragment reviewsFragment, int i) {
        this.mode = i;
        this.fragment = reviewsFragment;
    }
}
