package com.obvomex.app1.network.models.reviews

/** A product review: who wrote it, when, its stars and text, and whether the buyer is verified. */
data class ReviewDataItem(
    val date_created: String? = null,
    val id: Long = 0,
    val rating: Float = 0f,
    val review: String = "",
    val reviewer: String = "",
    val status: String? = null,
    val verified: Boolean = false,
)
