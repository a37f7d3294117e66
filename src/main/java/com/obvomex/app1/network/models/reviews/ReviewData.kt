package com.obvomex.app1.network.models.reviews

/** A page of product reviews. */
class ReviewData : ArrayList<ReviewDataItem>()
