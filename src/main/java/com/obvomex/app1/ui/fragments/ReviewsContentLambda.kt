/*
 * Composable wrapper that draws the reviews fragment's UI for the rating data captured when it was
 * built.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.Composable
import com.obvomex.app1.network.models.reviewRating.ReviewRatingData

class ReviewsContentLambda(
    private val fragment: ReviewsFragmentNew,
    private val ratingData: ReviewRatingData
) {
    @Composable
    fun invoke() {
        fragment.CreateUi(ratingData)
    }
}
