package com.obvomex.app1.interfaces

/** The "My Apps" screen, told when the admin token is refused. */
interface AllAppsListener {
    fun onLoginError()
}
