package com.obvomex.baselibrary.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shares the device's connectivity with the screens of an activity: the network monitor reports
 * each change through [changestatus] and the screens observe [networkConnection].
 */
class NetworkViewModel : ViewModel() {

    private val connection = MutableLiveData<Boolean?>()

    val networkConnection: LiveData<Boolean?> get() = connection

    fun changestatus(isConnected: Boolean) {
        connection.postValue(isConnected)
    }
}
