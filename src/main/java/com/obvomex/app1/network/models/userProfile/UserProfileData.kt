package com.obvomex.app1.network.models.userProfile

/** The signed-in customer's profile, with the ids of their wishlist products and bookmarked posts. */
data class UserProfileData(
    val ams_bookmarks: ArrayList<Long>? = null,
    val ams_rewards_points_balance: Int = 0,
    val ams_wishlist: ArrayList<String>? = null,
    var billing: Billing? = null,
    val email: String = "",
    val first_name: String? = null,
    val id: Long = 0,
    val last_name: String? = null,
    val name: String? = null,
    var shipping: Shipping? = null,
)
