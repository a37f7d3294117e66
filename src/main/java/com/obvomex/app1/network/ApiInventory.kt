package com.obvomex.app1.network

/**
 * Base URLs of the app's servers. MainActivity.setUrl replaces the defaults for a known
 * environment, and the config fetched at start sets BASE_URL_V1/V2 and IS_BASE_V2_ENABLED.
 * The Java system property "app.server" (e.g. http://127.0.0.1:8089) points every default at
 * a server on this machine.
 */
object ApiInventory {
    private val server: String? = System.getProperty("app.server")

    var DEFAULT_BASE_URL_V1: String = server ?: "https://wordpress.api.mobilebuilder.example"
    var DEFAULT_BASE_URL_V2: String = server ?: "https://v2.wordpress.api.mobilebuilder.example"
    var BASE_URL_V1: String = DEFAULT_BASE_URL_V1
    var BASE_URL_V2: String = "$DEFAULT_BASE_URL_V2/api"
    var ADMIN_BASE_URL: String = (server ?: "https://admin.mobilebuilder.example") + "/api/"
    var IS_BASE_V2_ENABLED: Boolean = true
}
