package com.obvomex.app1.utililty

import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NetworkMonitor(private val listener: OnNetworkStatusChangeListener) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        println("***************    NETWORK ONLINE    ******************")
        listener.onNetworkAvailable()
    }

    /**
     * Fires for each network lost, so the listener hears "disconnected" even if another network is
     * still up.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        println("***************    NETWORK LOST    ******************")
        listener.onNetworkDisconnected()
    }

    /**
     * Only logged; the listener is not told.
     */
    override fun onUnavailable() {
        super.onUnavailable()
        println("***************    NETWORK UNAVAILABLE    ******************")

    }

    interface OnNetworkStatusChangeListener {
        fun onNetworkAvailable()
        fun onNetworkDisconnected()
    }

}
