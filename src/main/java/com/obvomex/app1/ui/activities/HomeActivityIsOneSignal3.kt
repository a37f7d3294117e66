package com.obvomex.app1.ui.activities

import com.obvomex.app1.network.API
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope

// Requests the OneSignal location permission, then the notification permission unless the push setting is 1.
internal val requestOneSignalPermissions: suspend CoroutineScope.() -> Unit = {
    OneSignal.Location.requestPermission()
    if (API.isPushNotificationEnable() != 1) {
        // This runs after the location request, within the same coroutine, and only when the push
        // setting is not 1.
        OneSignal.Notifications.requestPermission(true)
    }
}
