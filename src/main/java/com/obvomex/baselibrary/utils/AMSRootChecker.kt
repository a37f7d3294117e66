/*
 * Reports likely root access from three checks run in order (build tags, su files at fixed paths,
 * then installed packages from a fixed list), stopping at the first one that answers true.
 */
package com.obvomex.baselibrary.utils

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted: a test-keys build, an su binary on the usual paths, or a
 * root manager app installed.
 */
object AMSRootChecker {

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/system/app/Superuser.apk"
    )

    private val rootPackages = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
        "com.koushikdutta.superuser", "com.thirdparty.superuser"
    )

    fun isDeviceRooted(context: Context): Boolean {
        return hasTestKeys() || hasSuBinary() || hasRootPackage(context)
    }

    /**
     * Build.TAGS may be null; comparing with == true turns that null into false.
     */
    private fun hasTestKeys(): Boolean = Build.TAGS?.contains("test-keys") == true

    private fun hasSuBinary(): Boolean = suPaths.any { File(it).exists() }

    private fun hasRootPackage(context: Context): Boolean {
        val packageManager = context.packageManager
        return rootPackages.any {
            try {
                // Only whether this lookup throws matters; any exception, such as the package not
                // being installed, counts as absent.
                packageManager.getPackageInfo(it, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
