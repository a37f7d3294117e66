package com.obvomex.baselibrary.myapp

/**
 * One app of the account's app list, with the credentials that open it.
 */
class AMSAllAppValue {
    var id: Int? = null
    var app_name: String? = null
    var client_id: String? = null
    var client_secret: String? = null
    var image: String? = null

    /** What the app is built from, as shown under its name. */
    var website_technology: String = ""
}
