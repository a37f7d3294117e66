package com.obvomex.app1.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Tells repositories whether to call the server or read the offline cache. */
class NetworkManager(private val context: Context) {

    /** Same answer, for the callers that read it as a property. */
    val isConnectedToInternet: Boolean
        @JvmName("connectedToInternet") get() = isConnectedToInternet()

    fun isConnectedToInternet(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Same test as Utils.isOnline: a Wi-Fi, cellular or Ethernet network counts.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
