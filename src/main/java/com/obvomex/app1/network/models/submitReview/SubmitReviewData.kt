package com.obvomex.app1.network.models.submitReview

/** The review just posted: the product it belongs to. */
data class SubmitReviewData(
    val product_id: Long = 0,
)
