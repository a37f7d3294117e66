package com.obvomex.app1.network

import com.obvomex.app1.BaseApplication

/**
 * Build settings of the app and the identity it sends to its servers. When the Java system
 * property "app.server" is set, the environment is "local": MainActivity.setUrl then keeps the
 * ApiInventory defaults, which point at that server.
 */
object API {
    private val server: String? = System.getProperty("app.server")

    var AMS_ENVIRONMENT: String = if (server == null) "live" else "local"
    @JvmField var appProductType: String = "woocommerce"
    var AMS_CLIENT_ID: String = "YOUR_AMS_CLIENT_ID"
    var AMS_CLIENT_SECRET: String = "YOUR_AMS_CLIENT_SECRET"
    @JvmField var AMSAdminToken: String = ""
    var CLIENT_PORTAL_URL: String = (server ?: "https://app.mobilebuilder.example") + "/"
    var LOGIN_PUSHER_KEY: String = "YOUR_LIVE_PUSHER_KEY"
    var APPETIZE_BUILD: Boolean = false
    const val APP_CODE_VERSION: String = "1"
    const val INTERCOM_CHAT: String = "intercom"
    const val ONESIGNAL_APP_ID: String = "YOUR_ONESIGNAL_APP_ID"
    private const val ONESIGNAL_ENABLED: Boolean = false
    private const val PUSH_NOTIFICATION_ENABLED: Int = 1
    @JvmField var UDID: String = ""
    @JvmField var pushNotificationActivated: Boolean = false

    /** The demo flag lives in BaseApplication. */
    val IS_DEMO: Boolean get() = BaseApplication.IS_DEMO

    val aMSAdminToken: String get() = AMSAdminToken

    fun setAMSAdminToken(token: String) {
        AMSAdminToken = token
    }

    fun getAppProductType(): String = appProductType

    fun setUDID(udid: String?) {
        UDID = udid ?: ""
    }

    fun setPushNotificationActivated(activated: Boolean) {
        pushNotificationActivated = activated
    }

    fun isPushNotificationEnable(): Int = PUSH_NOTIFICATION_ENABLED

    fun isOneSignalEnable(): Boolean = ONESIGNAL_ENABLED
}
