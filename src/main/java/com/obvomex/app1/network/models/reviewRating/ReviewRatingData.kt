package com.obvomex.app1.network.models.reviewRating

/** How many reviews of a product gave each number of stars, and in total. */
data class ReviewRatingData(
    val five_star_ratings: Int = 0,
    val four_star_ratings: Int = 0,
    val three_star_ratings: Int = 0,
    val two_star_ratings: Int = 0,
    val one_star_ratings: Int = 0,
    val total_star_ratings: Int = 0,
)
