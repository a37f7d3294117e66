package com.obvomex.app1

import com.obvomex.app1.host.AndroidKeyStoreStandIn

/**
 * The app under the Robolectric host (Robolectric takes Test<Application> in place of the
 * manifest's application): BaseApplication on a device whose Android Keystore is
 * [AndroidKeyStoreStandIn].
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        super.onCreate()
    }
}
