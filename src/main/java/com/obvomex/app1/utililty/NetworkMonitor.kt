/*
 * Follows network connectivity as a ConnectivityManager callback and passes it on to a listener.
 * The availableNetworks set records which networks are up. onAvailable reports every network that
 * appears, but onLost reports a disconnect only when the set becomes empty. The secondary
 * constructor registers itself and forwards events to NetworkViewModel; the primary constructor
 * does not register, so its caller must.
 */
package com.obvomex.app1.utililty

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.compose.runtime.internal.StabilityInferred
import com.obvomex.baselibrary.utils.NetworkViewModel

@StabilityInferred(parameters = 0)
class NetworkMonitor(private val listener: OnNetworkStatusChangeListener) :
    ConnectivityManager.NetworkCallback() {

    /**
     * For example, with two networks up, losing one leaves the other in the set, so no disconnect
     * is reported.
     */
    private val availableNetworks = mutableSetOf<Network>()

    /**
     * A monitor that registers itself for every network and reports each change to the screens
     * of an activity through [NetworkViewModel.changestatus].
     */
    constructor(context: Context, networkViewModel: NetworkViewModel) : this(object : OnNetworkStatusChangeListener {
        override fun onNetworkAvailable() = networkViewModel.changestatus(true)
        override fun onNetworkDisconnected() = networkViewModel.changestatus(false)
    }) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registers with a default request, so any network that matches it triggers the callbacks
        // on this instance.
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        availableNetworks.add(network)
        println("***************    NETWORK ONLINE    ******************")
        // Fires once for each network that appears, so the listener can hear "available" several
        // times in a row.
        listener.onNetworkAvailable()
    }

    /**
     * Fires for each network lost; the listener hears "disconnected" only when no other network is
     * still up.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        println("***************    NETWORK LOST    ******************")
        availableNetworks.remove(network)
        if (availableNetworks.isEmpty()) listener.onNetworkDisconnected()
    }

    /**
     * Only logs: the listener is not told, and the set is left unchanged.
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
