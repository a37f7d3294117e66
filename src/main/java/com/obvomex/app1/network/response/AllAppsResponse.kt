package com.obvomex.app1.network.response

/** Reply of the admin "user/user-app" call: the apps of the signed-in builder account. */
data class AllAppsResponse(
    val code: Int?,
    val data: List<App>?
) {
    data class App(
        val id: Int?,
        val app_name: String?,
        val client_id: String?,
        val client_secret: String?,
        val image: String?,
        val website_technology: Int
    )
}
