/*
 * Forwards review listing, rating lookup and review submission to ApiInterface inside safeApiCall,
 * each time with getHeaders called without a token.
 */
package com.obvomex.app1.repository

import com.obvomex.app1.base.BaseRepository
import com.obvomex.app1.network.ApiInterface
import java.util.HashMap

class ReviewsRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getAllReviews(url: String, map: HashMap<String, Any>) =
        safeApiCall { apiInterface.getProductReviews(url, map, getHeaders()) }

    /**
     * The rating query map holds Long values, while the review listing map holds Any.
     */
    suspend fun getReviewRating(url: String, map: HashMap<String, Long>) =
        safeApiCall { apiInterface.getReviewRating(url, map, getHeaders()) }

    suspend fun submitReview(url: String, body: HashMap<String, Any>) =
        safeApiCall { apiInterface.submitReview(url, body, getHeaders()) }

}
