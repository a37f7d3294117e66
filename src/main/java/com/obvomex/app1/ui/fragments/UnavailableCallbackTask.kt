/*
 * Invokes the given callback with false each time it runs.
 */
package com.obvomex.app1.ui.fragments

class UnavailableCallbackTask(private val isAvailable: (Boolean) -> Unit) {
    fun run() {
        isAvailable(false)
    }
}
