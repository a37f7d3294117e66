package com.obvomex.app1.interfaces

import com.obvomex.app1.base.BaseFragment

/** Told by the activity when the connection comes back. */
interface NetworkListener {
    fun onMainNetworkConnected(lastUsedFragment: BaseFragment<*, *, *>?, removeDefaultFragment: () -> Unit)
    fun onNetworkDisconnected()
}
