package com.obvomex.app1.network.models.adminLogout

/** The admin logout answer; the app only needs to know that the call succeeded. */
class AdminLogoutResponse
