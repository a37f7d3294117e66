package com.obvomex.app1.network.models.userProfile

/** The shipping address of a customer. */
data class Shipping(
    var address_1: String? = null,
    var address_2: String? = null,
    var city: String? = null,
    var company: String? = null,
    var country: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    var postcode: String? = null,
    var state: String? = null,
)
