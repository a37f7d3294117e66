package com.obvomex.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

/**
 * Logging and connectivity helpers used across the library and the app.
 */
object CommonUtils {

    private const val TAG = "AMSLibrary"

    fun showLogs(message: String) {
        Log.d(TAG, message)
    }

    fun showLogsError(message: String) {
        Log.e(TAG, message)
    }

    fun showException(exception: Exception) {
        Log.e(TAG, exception.message ?: exception.toString(), exception)
    }

    /** True when the active network can reach the internet over Wi-Fi, cellular or ethernet. */
    fun checkForInternet(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
