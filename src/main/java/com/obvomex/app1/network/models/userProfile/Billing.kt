package com.obvomex.app1.network.models.userProfile

/** The billing address of a customer. */
data class Billing(
    var address_1: String = "",
    var address_2: String = "",
    var city: String = "",
    var company: String = "",
    var country: String = "",
    var email: String = "",
    var first_name: String = "",
    var last_name: String = "",
    var phone: String = "",
    var postcode: String = "",
    var state: String = "",
)
